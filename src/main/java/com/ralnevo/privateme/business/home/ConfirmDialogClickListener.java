/*
 * Dialog button handler that, whatever button was pressed, asks HomeTabActivity to show its
 * five-star dialog for the stored activity.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final HomeTabActivity activity;

    ConfirmDialogClickListener(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HomeTabActivity.showFiveStarDialog(activity);
    }
}
