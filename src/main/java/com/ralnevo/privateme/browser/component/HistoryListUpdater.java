/*
 * Hands the recent history list from HistoryRefreshTask to the home activity's adapter, run
 * through the activity's runOnUiThread.
 */
package com.ralnevo.privateme.browser.component;

import java.util.List;

final class HistoryListUpdater implements Runnable {
    final List list;
    final HistoryRefreshTask owner;

    HistoryListUpdater(HistoryRefreshTask historyRefreshTask, List list) {
        this.owner = historyRefreshTask;
        this.list = list;
    }

    @Override
    public final void run() {
        owner.activity.adapter.setHistories(list);
    }
}
