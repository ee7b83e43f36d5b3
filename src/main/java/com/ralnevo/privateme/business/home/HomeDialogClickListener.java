package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralnevo.privateme.sdk.Analytics;

/**
 * Confirm on the hide-finished dialog: goes to the home screen, where the hidden app now shows.
 */
final class HomeDialogClickListener implements DialogInterface.OnClickListener {
    final AddHideBaseActivity activity;

    HomeDialogClickListener(AddHideBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This screen is not finished here. The dialog's dismiss listener does that.
        Intent intent = new Intent(activity, HomeTabActivity.class);
        activity.startActivity(intent);
        Analytics.logEvent(activity, "afterhide_GP", "dia_home");
    }
}
