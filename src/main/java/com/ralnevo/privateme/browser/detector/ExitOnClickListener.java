/*
 * On any click, calls finish on the DetectorActivity given at construction, ending that screen no
 * matter which view was tapped.
 */
package com.ralnevo.privateme.browser.detector;

import android.view.View;

final class ExitOnClickListener implements View.OnClickListener {

    final DetectorActivity activity;

    ExitOnClickListener(DetectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

}
