/*
 * Closes the DetectorActivity it was built with whenever the view it is attached to is clicked, by
 * calling finish on that activity.
 */
package com.ralnevo.privateme.browser.detector;

import android.view.View;

final class CloseOnClickListener implements View.OnClickListener {

    final DetectorActivity activity;

    CloseOnClickListener(DetectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
