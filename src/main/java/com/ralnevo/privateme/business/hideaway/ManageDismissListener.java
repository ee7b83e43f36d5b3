package com.ralnevo.privateme.business.hideaway;

import android.content.DialogInterface;

/**
 * The manage space screen is only its dialog: when the dialog goes, the screen goes.
 */
final class ManageDismissListener implements DialogInterface.OnDismissListener {
    final SettingManageActivity activity;

    ManageDismissListener(SettingManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Also covers back presses and taps outside, which close the dialog without either button.
        activity.finish();
    }
}
