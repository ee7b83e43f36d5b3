/*
 * Handles the trash screen's upgrade button: logs an analytics event, then starts a purchase if
 * the billing manager's hasNoAd is false, or opens AdvanceFeatureActivity when it is true.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.content.Intent;
import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.home.AdvanceFeatureActivity;
import com.ralnevo.privateme.business.inappbilling.BillingManager;
import com.ralnevo.privateme.sdk.Analytics;

final class TrashUpgradeClickListener implements View.OnClickListener {

    final AdvanceUpgradeActivity activity;

    TrashUpgradeClickListener(AdvanceUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent(PrivateApp.getContext(), "home", "trash-upgrade");
        // A true hasNoAd skips the purchase flow entirely.
        if (!BillingManager.getInstance().hasNoAd()) {
            activity.startPurchase();
        } else {
            Intent intent = new Intent(activity, AdvanceFeatureActivity.class);
            activity.startActivity(intent);
        }
    }
}
