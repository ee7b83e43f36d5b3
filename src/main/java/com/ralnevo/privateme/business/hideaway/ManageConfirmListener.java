package com.ralnevo.privateme.business.hideaway;

import android.content.DialogInterface;

/**
 * Confirm button of the manage space dialog: the app data is wiped when the screen goes away.
 */
final class ManageConfirmListener implements DialogInterface.OnClickListener {
    final SettingManageActivity activity;

    ManageConfirmListener(SettingManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Set before finish so the flag is already in place when the screen's teardown reads it.
        SettingManageActivity.setWipeRequested(activity, true);
        activity.finish();
    }
}
