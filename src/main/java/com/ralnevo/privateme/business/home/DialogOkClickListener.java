package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

import com.ralnevo.privateme.sdk.Analytics;

/**
 * Cancel on the hide-finished dialog: only logs the choice; the dialog closes by itself and its
 * dismiss listener finishes the screen.
 */
final class DialogOkClickListener implements DialogInterface.OnClickListener {
    final AddHideBaseActivity activity;

    DialogOkClickListener(AddHideBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only logs. Finishing is left to DismissFinishListener, so every way of closing ends the
        // screen once.
        Analytics.logEvent(activity, "afterhide_GP", "dia_cancel");
    }
}
