/*
 * Runs on the main thread, posted by IntruderCheckRunnable; it logs the Breakindia event and then
 * shows the intruder check dialog for that task's activity.
 */
package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.sdk.Analytics;

final class IntruderDialogRunnable implements Runnable {
    final IntruderCheckRunnable task;

    IntruderDialogRunnable(IntruderCheckRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Analytics.logEvent(PrivateApp.getContext(), "Breakin", "Breakindia");
        HomeTabActivity.showIntruderCheckDialog(task.activity);
    }
}
