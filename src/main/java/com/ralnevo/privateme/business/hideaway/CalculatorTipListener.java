/*
 * Restores the default hideaway tip text on the CalculatorView given at construction whenever
 * CalculatorTip reports a reset.
 */
package com.ralnevo.privateme.business.hideaway;

import com.ralnevo.privateme.R;

final class CalculatorTipListener implements CalculatorTip.OnResetListener {
    final CalculatorView view;

    CalculatorTipListener(CalculatorView view) {
        this.view = view;
    }

    @Override
    public final void onReset() {
        view.setShowTipText(view.getResources().getString(R.string.hideaway_calcu_def_txt));
    }
}
