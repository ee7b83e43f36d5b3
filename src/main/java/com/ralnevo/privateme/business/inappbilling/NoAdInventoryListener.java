/*
 * Handles each inventory query result for the billing manager: it passes the result to any
 * external listener, then records whether a no-ad SKU is owned.
 */
package com.ralnevo.privateme.business.inappbilling;

import com.ralnevo.privateme.helper.utils.Logger;

import java.util.ArrayList;
import java.util.List;

final class NoAdInventoryListener implements IabHelper.InventoryListener {

	final BillingManager manager;

	NoAdInventoryListener(BillingManager manager) {
		this.manager = manager;
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	@Override
	public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {

		// The external listener is called first, even on failure, so it sees the result before
		// ready and the stored purchase change.
		if (manager.externalListener != null) {
			manager.externalListener.onQueryInventoryFinished(result, inventory);
		}

		Logger.info("NoAdHandler", "Query inventory finished.");

		// Nothing to do without a helper.
		if (manager.helper == null) return;

		// Is it a failure?
		if (result.isFailure()) {
			BillingManager.logError("Failed to query inventory: " + result);
			manager.ready = false;
            return;
		}

		manager.ready = true;
		// At this point, we have the current inventory.
		Logger.info("NoAdHandler", "Query inventory was successful.");

		List<String> skus = new ArrayList<>();
		skus.addAll(BillingManager.getForeverSkus());
		skus.addAll(BillingManager.getMonthlySkus());

		boolean hasPurchase = false;
		// Each owned SKU is saved in turn, so every one is added to the stored list, and the
		// manager's purchase ends up as the last owned SKU in forever-then-monthly order.
		for (String sku : skus) {
			SkuDetails detail = inventory.getSkuDetails(sku);
			Purchase purchase = inventory.getPurchase(sku);
			Logger.debug("NoAdHandler", "for each sku: %s, purchase: %s, details: %s", sku, purchase, detail);
			if (purchase != null) {
				hasPurchase = true;
				manager.savePurchase(purchase);
			}
		}

		// Drops a purchase flag left from an earlier session once the store reports no owned no-ad
		// SKU.
		if (!hasPurchase) {
			manager.clearPurchase();
		}

		Logger.info("NoAdHandler", "Initial inventory query finished; enabling main UI.");
	}
}
