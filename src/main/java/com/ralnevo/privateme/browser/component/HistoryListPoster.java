/*
 * Hands a reloaded history list to the home activity's adapter; HistoryReloadTask posts it through
 * the activity's runOnUiThread after a content change.
 */
package com.ralnevo.privateme.browser.component;

import java.util.List;

final class HistoryListPoster implements Runnable {
    final HistoryReloadTask loader;
    final List list;

    HistoryListPoster(HistoryReloadTask historyReloadTask, List list) {
        this.loader = historyReloadTask;
        this.list = list;
    }

    @Override
    public final void run() {
        loader.observer.activity.adapter.setHistories(list);
    }
}
