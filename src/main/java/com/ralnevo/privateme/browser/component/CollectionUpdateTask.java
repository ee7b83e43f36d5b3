/*
 * UI-thread step that refills the collection activity's items from the loaded list.
 */
package com.ralnevo.privateme.browser.component;

import android.view.View;

import java.util.List;

final class CollectionUpdateTask implements Runnable {
    final CollectionLoadTask task;
    final List list;

    CollectionUpdateTask(CollectionLoadTask task, List list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public final void run() {
        // Both branches start from a cleared list, so an empty result leaves no items and shows
        // the empty view. notifyDataSetChanged runs in every case so the adapter redraws.
        this.task.activity.items.clear();
        if (this.list.isEmpty()) {
            this.task.activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.task.activity.emptyView.setVisibility(View.INVISIBLE);
            this.task.activity.items.addAll(this.list);
        }
        this.task.activity.adapter.notifyDataSetChanged();
    }
}
