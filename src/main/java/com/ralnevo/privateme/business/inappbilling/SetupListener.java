/*
 * Continues billing setup for BillingManager: on failure it marks the manager not ready; on
 * success it registers a receiver for purchase-change broadcasts and starts the first inventory
 * query.
 */
package com.ralnevo.privateme.business.inappbilling;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.ralnevo.privateme.helper.utils.Logger;

final class SetupListener implements IabHelper.SetupFinishedListener {

	final BillingManager manager;

	SetupListener(BillingManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onSetupFinished(IabResult result) {
		Logger.info("NoAdHandler", "Setup finished.");
		// A failed setup registers no receiver and starts no query.
		if (!result.isSuccess()) {
			manager.ready = false;
			BillingManager.logError("Problem setting up in-app billing: " + result);
		} else if (manager.helper != null) {

			// Register for broadcast messages about updated purchases.
			manager.broadcastReceiver = new IabBroadcastReceiver(manager);
			IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
			// The broadcast comes from the Play Store, so from Android 13 on the receiver must be
			// registered as exported (Android 14 refuses it otherwise).
			if (Build.VERSION.SDK_INT >= 33) {
				manager.context.registerReceiver(manager.broadcastReceiver, broadcastFilter, Context.RECEIVER_EXPORTED);
			} else {
				manager.context.registerReceiver(manager.broadcastReceiver, broadcastFilter);
			}

            Logger.info("NoAdHandler", "Setup successful. Querying inventory.");
            try {
                // Runs the same query as BillingManager.refreshInventory, with results going to
                // the manager's inventory listener.
                manager.helper.queryInventoryAsync(true,
                        BillingManager.getForeverSkus(),
                        BillingManager.getMonthlySkus(),
                        manager.inventoryListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                BillingManager.logError("Error querying inventory. Another async operation in progress.");
            }
		}
	}
}
