package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.browser.data.BrowserManager;
import com.ralnevo.privateme.browser.model.HistoryInfo;

import java.util.List;

/**
 * Queries recent history off the UI thread, then hands the result to the UI thread for display.
 */
final class HistoryReloadTask implements Runnable {
    final HistoryObserver2 observer;

    HistoryReloadTask(HistoryObserver2 historyObserver2) {
        this.observer = historyObserver2;
    }

    @Override
    public final void run() {
        BrowserManager.getInstance();
        List<HistoryInfo> recentHistory = BrowserManager.getRecentHistory();
        // Adapter updates must run on the UI thread.
        observer.activity.runOnUiThread(new HistoryListPoster(this, recentHistory));
    }
}
