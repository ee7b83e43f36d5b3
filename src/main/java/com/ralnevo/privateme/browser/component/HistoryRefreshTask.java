/*
 * Loads recent history from BrowserManager when run and posts a HistoryListUpdater through the
 * activity's runOnUiThread, so the adapter is changed on the UI thread rather than on the thread
 * running this task.
 */
package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.browser.data.BrowserManager;
import com.ralnevo.privateme.browser.model.HistoryInfo;

import java.util.List;

final class HistoryRefreshTask implements Runnable {
    final BrowserHomeActivity activity;

    HistoryRefreshTask(BrowserHomeActivity browserHomeActivity) {
        this.activity = browserHomeActivity;
    }

    @Override
    public final void run() {
        BrowserManager.getInstance();
        List<HistoryInfo> recentHistory = BrowserManager.getRecentHistory();
        activity.runOnUiThread(new HistoryListUpdater(this, recentHistory));
    }
}
