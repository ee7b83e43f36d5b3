/*
 * Dialog button listener with the same choice as the upgrade button but no analytics event: starts
 * a purchase when the billing manager's hasNoAd is false, or else opens AdvanceFeatureActivity.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralnevo.privateme.business.home.AdvanceFeatureActivity;
import com.ralnevo.privateme.business.inappbilling.BillingManager;

final class TrashUpgradeDialogListener implements DialogInterface.OnClickListener {

    final AdvanceUpgradeActivity activity;

    TrashUpgradeDialogListener(AdvanceUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!BillingManager.getInstance().hasNoAd()) {
            activity.startPurchase();
        } else {
            Intent intent = new Intent(activity, AdvanceFeatureActivity.class);
            activity.startActivity(intent);
        }
    }
}
