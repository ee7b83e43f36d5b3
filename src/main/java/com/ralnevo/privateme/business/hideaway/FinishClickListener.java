/*
 * Click listener that finishes the CalculatorSettingActivity it was built with, whichever view was
 * clicked.
 */
package com.ralnevo.privateme.business.hideaway;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final CalculatorSettingActivity activity;

    FinishClickListener(CalculatorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
