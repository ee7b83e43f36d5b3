/*
 * Main-handler step posted by LoadHistoryRunnable that passes the collected visit and history
 * lists to the home adapter's browser data.
 */
package com.ralnevo.privateme.business.home;

import java.util.List;

class UpdateHomeListRunnable implements Runnable {
    private final List apps;
    private final List history;
    final LoadHistoryRunnable task;

    UpdateHomeListRunnable(LoadHistoryRunnable task, List apps, List history) {
        this.task = task;
        this.apps = apps;
        this.history = history;
    }
    @Override
    public void run() {
        this.task.fragment.adapter.setBrowserData(this.apps, this.history);
    }
}
