/*
 * Runnable posted to the refresh task's handler; it passes one query result and its inventory to
 * that task's listener, so the listener runs on the handler's thread and not on the worker.
 */
package com.ralnevo.privateme.business.inappbilling;

final class InventoryCallbackTask implements Runnable {

	final IabResult result;
	final Inventory inventory;
	final InventoryRefreshTask task;

	InventoryCallbackTask(InventoryRefreshTask task, IabResult result, Inventory inventory) {
		this.task = task;
		this.result = result;
		this.inventory = inventory;
	}

	@Override
	public final void run() {
		task.listener.onQueryInventoryFinished(result, inventory);
	}
}
