/*
 * Click listener that ends the DetectorActivity passed to its constructor by calling finish; the
 * clicked view itself is ignored.
 */
package com.ralnevo.privateme.browser.detector;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {

    final DetectorActivity activity;

    FinishOnClickListener(DetectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
