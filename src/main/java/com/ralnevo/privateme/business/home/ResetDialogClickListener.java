/*
 * Dialog button handler that starts the activity's feedback flow through
 * HomeTabActivity.sendFeedback and then dismisses the dialog.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

final class ResetDialogClickListener implements DialogInterface.OnClickListener {
    final HomeTabActivity activity;

    ResetDialogClickListener(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HomeTabActivity.sendFeedback(activity);

        // A null dialog is skipped, and any error while dismissing is swallowed.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Throwable e) {

            }
        }

    }
}
