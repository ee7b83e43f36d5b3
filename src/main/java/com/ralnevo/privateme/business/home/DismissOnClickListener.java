/*
 * Dialog button handler that ignores which button was pressed and opens the activity's suggest
 * dialog through HomeTabActivity.showSuggestDialog.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
    final HomeTabActivity activity;

    DismissOnClickListener(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HomeTabActivity.showSuggestDialog(activity);
    }
}
