package com.ralnevo.privateme.business.hideaway;

import android.content.DialogInterface;

/**
 * Cancel button of the manage space dialog: leaves without wiping anything.
 */
final class ManageCancelListener implements DialogInterface.OnClickListener {
    final SettingManageActivity activity;

    ManageCancelListener(SettingManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // No wipe was flagged, so finishing leaves all data in place.
        activity.finish();
    }
}
