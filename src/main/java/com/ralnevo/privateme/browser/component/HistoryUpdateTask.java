/*
 * UI-thread step that refreshes the history list.
 */
package com.ralnevo.privateme.browser.component;

import android.view.View;

import java.util.List;

final class HistoryUpdateTask implements Runnable {
    final HistoryLoadTask task;
    final List list;

    HistoryUpdateTask(HistoryLoadTask task, List list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public final void run() {
        // items is cleared in both branches and refilled only when the list has entries. The
        // adapter, however, always gets groupByDay of the loaded list rather than of items.
        this.task.activity.items.clear();
        if (this.list.isEmpty()) {
            this.task.activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.task.activity.items.addAll(this.list);
            this.task.activity.emptyView.setVisibility(View.INVISIBLE);
        }
        this.task.activity.adapter.setData(this.task.activity.groupByDay(this.list));
    }
}
