package com.ralnevo.privateme.business.hideaway;

import android.content.DialogInterface;

/**
 * Confirm button of the calculator disguise notice: goes on to the calculator set-up.
 */
final class HideawayDialogListener implements DialogInterface.OnClickListener {
    final HideAwaySettingActivity activity;

    HideawayDialogListener(HideAwaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is not dismissed here, because an AlertDialog button press already closes it.
        CalculatorSettingActivity.start(activity, null);
    }
}
