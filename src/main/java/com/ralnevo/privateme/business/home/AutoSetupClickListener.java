/*
 * Dialog button handler that logs an analytics event and then opens the activity's share fragment;
 * which button was pressed is ignored.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.sdk.Analytics;

final class AutoSetupClickListener implements DialogInterface.OnClickListener {
    final HomeTabActivity activity;

    AutoSetupClickListener(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Analytics.logEvent(PrivateApp.getContext(), "sharepm", "autodiayes");
        activity.showShareFragment();
    }
}
