/*
 * Dialog button handler that opens the advanced-feature screen through
 * AdvanceFeatureActivity.launchForMoreApps, using the stored activity as context, and then logs a
 * themechange analytics event labelled upgrade.
 */
package com.ralnevo.privateme.business.hideaway.theme;

import android.content.DialogInterface;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.home.AdvanceFeatureActivity;
import com.ralnevo.privateme.sdk.Analytics;

final class UpgradeClickListener implements DialogInterface.OnClickListener {

    final CalcChangeThemeActivity activity;

    UpgradeClickListener(CalcChangeThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AdvanceFeatureActivity.launchForMoreApps(activity);
        Analytics.logEvent(PrivateApp.getContext(), "themechange", "upgrade");
    }
}
