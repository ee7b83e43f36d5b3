/*
 * Dialog button handler for declining the intruder dialog; it only logs the Breakindia_no event,
 * using the application context, and takes no other action.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.sdk.Analytics;

final class IntruderNoClickListener implements DialogInterface.OnClickListener {
    final HomeTabActivity activity;

    IntruderNoClickListener(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Analytics.logEvent(PrivateApp.getContext(), "Breakin", "Breakindia_no");
    }
}
