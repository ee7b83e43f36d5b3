/*
 * Handles the clear-trash button. When the trash album holds items, it shows a yes/no confirmation
 * whose yes button goes to TrashClearConfirmListener; an empty trash ignores the click.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.view.View;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.display.DialogUtils;

final class TrashClearClickListener implements View.OnClickListener {

    final AdvanceUpgradeActivity activity;

    TrashClearClickListener(AdvanceUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.album.itemCount > 0) {
            // The dialog is built once and kept in the activity's pendingDialog, so later clicks
            // just show it again.
            if (activity.pendingDialog == null) {
                activity.pendingDialog = DialogUtils.showDialog(activity, activity.getString(R.string.trash_clear_title),
                        activity.getString(R.string.trash_clear_msg), activity.getString(R.string.main_yes),
                        activity.getString(R.string.main_no), new TrashClearConfirmListener(this), null);
            } else {
                activity.pendingDialog.show();
            }
        }
    }
}
