package com.ralnevo.privateme.business.home;

import android.content.Intent;
import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.sdk.Analytics;

/**
 * "Upgrade" on the advance tips: opens the upgrade screen and takes the tips off the home screen.
 */
final class TipsShowClickListener implements View.OnClickListener {
    final AdvanceTipsFragment fragment;

    TipsShowClickListener(AdvanceTipsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Logged before the check, so a tap on a detached fragment still counts.
        Analytics.logEvent(PrivateApp.getContext(), "advancetip", "purchase");
        if (fragment.homeActivity != null) {
            // The upgrade screen is started before the tips are removed, while the activity is
            // still known to exist.
            fragment.homeActivity.startActivity(new Intent(fragment.homeActivity, AdvanceFeatureActivity.class));
            fragment.homeActivity.removeAdvanceTips(true);
        }
    }
}
