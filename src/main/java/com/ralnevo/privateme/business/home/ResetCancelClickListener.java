/*
 * Dialog button handler that, for any button, opens the activity's suggest dialog through
 * HomeTabActivity.showSuggestDialog.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

final class ResetCancelClickListener implements DialogInterface.OnClickListener {
    final HomeTabActivity activity;

    ResetCancelClickListener(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HomeTabActivity.showSuggestDialog(activity);
    }
}
