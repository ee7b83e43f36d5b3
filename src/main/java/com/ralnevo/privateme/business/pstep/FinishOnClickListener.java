/*
 * Click listener that closes FloatingWindowTipActivity by calling finish on it when the view it is
 * attached to is clicked.
 */
package com.ralnevo.privateme.business.pstep;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {

    final FloatingWindowTipActivity activity;

    FinishOnClickListener(FloatingWindowTipActivity floatingWindowTipActivity) {
        activity = floatingWindowTipActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
