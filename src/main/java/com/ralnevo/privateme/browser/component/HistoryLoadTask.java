/*
 * Background half of the history load. It reads history through the static
 * BrowserManager.getHistory and posts HistoryUpdateTask to the UI thread with the result.
 */
package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.browser.data.BrowserManager;
import com.ralnevo.privateme.browser.model.HistoryInfo;
import com.ralnevo.privateme.business.TaskRunner;

import java.util.List;

final class HistoryLoadTask implements Runnable {
    final HistoryListActivity activity;

    HistoryLoadTask(HistoryListActivity historyListActivity) {
        this.activity = historyListActivity;
    }

    @Override
    public final void run() {
        // The returned instance is discarded, because getHistory is static.
        BrowserManager.getInstance();
        List<HistoryInfo> history = BrowserManager.getHistory();
        TaskRunner.runOnUiThread(new HistoryUpdateTask(this, history));
    }
}
