/*
 * Dialog button handler that ignores which button was pressed and shows the activity's five-star
 * dialog through HomeTabActivity.showFiveStarDialog.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    final HomeTabActivity activity;

    PermissionDialogClickListener(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HomeTabActivity.showFiveStarDialog(activity);
    }
}
