package com.ralnevo.privateme.business.home;

import android.widget.Toast;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.inappbilling.IabHelper;
import com.ralnevo.privateme.business.inappbilling.IabResult;
import com.ralnevo.privateme.business.inappbilling.Purchase;
import com.ralnevo.privateme.business.inappbilling.PurchaseManageFragment;
import com.ralnevo.privateme.helper.utils.Logger;

/**
 * End of the purchase flow. A purchase that did not go through is reported to the user and
 * changes nothing; a finished one shows the purchase. The purchase state itself is taken from the
 * inventory query that runs when the screen resumes.
 */
final class PurchaseFinishListener implements IabHelper.OnIabPurchaseFinishedListener {
    final AdvanceFeatureActivity activity;

    PurchaseFinishListener(AdvanceFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        Logger.info("AdvanceFeatureActivity", "Purchase finished: %s, purchase: %s", result, purchase);
        // The result may arrive after the screen has closed; nothing is shown then.
        if (activity.isFinishing()) {
            return;
        }

        // A null purchase is handled like a failure, and the current fragment stays as it was.
        if (result.isFailure() || purchase == null) {
            AdvanceFeatureActivity.logError("Error purchasing: " + result);
            Toast.makeText(activity, R.string.pur_not_completed, Toast.LENGTH_SHORT).show();
            return;
        }

        // Only this purchase is shown, not the other purchases the user holds.
        activity.currentFragment = PurchaseManageFragment.start(activity, purchase);
    }
}
