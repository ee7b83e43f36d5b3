/*
 * Dialog button handler for accepting the intruder dialog: it logs the Breakindia_yes event and
 * then opens IntrMainActivity from the stored activity.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.intruder.IntrMainActivity;
import com.ralnevo.privateme.sdk.Analytics;

final class IntruderYesClickListener implements DialogInterface.OnClickListener {
    final HomeTabActivity activity;

    IntruderYesClickListener(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Analytics.logEvent(PrivateApp.getContext(), "Breakin", "Breakindia_yes");
        // The intent is started from an activity, so it needs no NEW_TASK flag.
        Intent intent = new Intent(activity, IntrMainActivity.class);
        activity.startActivity(intent);
    }
}
