/*
 * Worker-side step of an async inventory query: it runs the blocking query, turns a failure into
 * its result, clears the helper's async flag, and posts the outcome back through the handler.
 */
package com.ralnevo.privateme.business.inappbilling;

import android.os.Handler;

import java.util.List;

final class InventoryRefreshTask implements Runnable {

	final IabHelper helper;
	final boolean fetchDetails;
	final List skus;
	final List moreSkus;
	final Handler handler;
	final IabHelper.InventoryListener listener;

	InventoryRefreshTask(IabHelper iabHelper, boolean queryDetails, List moreSkusToQuery, List moreItemSkusToQuery, IabHelper.InventoryListener inventoryListener, Handler handler) {
		this.helper = iabHelper;
		this.fetchDetails = queryDetails;
		this.skus = moreSkusToQuery;
		this.moreSkus = moreItemSkusToQuery;
		this.listener = inventoryListener;
		this.handler = handler;
	}

	@Override
	public final void run() {
		IabResult result = new IabResult(0, "Inventory refresh successful.");
		Inventory inventory = null;

		try {
			// On failure, inventory stays null and the exception's result replaces the success
			// result, so listeners must check the result before reading inventory.
			inventory = helper.queryInventory(fetchDetails, skus, moreSkus);
		} catch (IabException e) {
			result = e.mResult;
		}

		// The async operation ends before the result is posted, so a listener can start another
		// helper operation without getting the in-progress exception.
		helper.flagEndAsync();

		if (!helper.mDisposed && listener != null) {
			this.handler.post(new InventoryCallbackTask(this, result, inventory));
		}
	}
}
