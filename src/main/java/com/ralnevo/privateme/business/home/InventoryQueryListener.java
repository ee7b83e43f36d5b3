package com.ralnevo.privateme.business.home;

import android.view.View;
import android.widget.Toast;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.inappbilling.BillingManager;
import com.ralnevo.privateme.business.inappbilling.IabHelper;
import com.ralnevo.privateme.business.inappbilling.IabResult;
import com.ralnevo.privateme.business.inappbilling.Inventory;
import com.ralnevo.privateme.business.inappbilling.Purchase;
import com.ralnevo.privateme.business.inappbilling.PurchaseManageFragment;
import com.ralnevo.privateme.business.inappbilling.PurchaseShowFragment;
import com.ralnevo.privateme.business.inappbilling.SkuDetails;
import com.ralnevo.privateme.business.purchase.PurchaseNewFragment;
import com.ralnevo.privateme.helper.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the result of the upgrade screen's inventory query: the products to buy, or the purchases
 * the user holds. A failed query tells the user and closes the screen.
 */
final class InventoryQueryListener implements IabHelper.InventoryListener {
    final AdvanceFeatureActivity activity;

    InventoryQueryListener(AdvanceFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        Logger.info("AdvanceFeatureActivity", "Query inventory finished: %s", result);
        // The screen may have been closed while the query ran.
        if (activity.isFinishing()) {
            return;
        }
        activity.progressBar.setVisibility(View.GONE);

        // A null inventory is treated like a failed query, so the code below can use it without a
        // check.
        if (result.isFailure() || inventory == null) {
            AdvanceFeatureActivity.logError("Failed to query inventory: " + result);
            Toast.makeText(activity, R.string.upgrade_fail_content, Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }

        // Forever products are listed first, then the monthly ones, each in the order
        // BillingManager returns them.
        List<String> skus = new ArrayList<>();
        skus.addAll(BillingManager.getForeverSkus());
        skus.addAll(BillingManager.getMonthlySkus());
        List<Purchase> purchases = new ArrayList<>();
        List<SkuDetails> details = new ArrayList<>();
        // A product the store does not know gives no details and is left out of details; a product
        // the user does not own adds no purchase.
        for (String sku : skus) {
            Purchase purchase = inventory.getPurchase(sku);
            if (purchase != null) {
                purchases.add(purchase);
            }
            SkuDetails skuDetails = inventory.getSkuDetails(sku);
            if (skuDetails != null) {
                details.add(skuDetails);
            }
        }

        // More apps come with the forever product, so that screen offers it to everyone who does
        // not own it yet; otherwise a user who owns a product sees what he holds.
        if (activity.forMoreApps && inventory.getPurchase("noad_forever") == null) {
            activity.currentFragment = PurchaseShowFragment.start(activity, details, true);
        } else if (!purchases.isEmpty()) {
            activity.currentFragment = PurchaseManageFragment.start(activity, purchases);
        } else {
            activity.currentFragment = PurchaseNewFragment.start(activity, details);
        }
    }
}
