/*
 * Reloads recent history after HomeHistoryObserver reports a change and posts the list back
 * through the observer's activity as a HistoryListPoster for the adapter.
 */
package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.browser.data.BrowserManager;
import com.ralnevo.privateme.browser.model.HistoryInfo;

import java.util.List;

final class HistoryReloadTask implements Runnable {
    final HomeHistoryObserver observer;

    HistoryReloadTask(HomeHistoryObserver homeHistoryObserver) {
        this.observer = homeHistoryObserver;
    }

    @Override
    public final void run() {
        BrowserManager.getInstance();
        List<HistoryInfo> recentHistory = BrowserManager.getRecentHistory();
        observer.activity.runOnUiThread(new HistoryListPoster(this, recentHistory));
    }
}
