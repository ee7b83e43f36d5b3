package com.ralnevo.privateme.business.settings.process;

import java.util.List;

/**
 * Hands the collected processes to the list on the UI thread and refreshes the memory summary.
 */
final class PostProcessListTask implements Runnable {

    final LoadProcessesTask task;
    final List<ProcessItem> items;

    PostProcessListTask(final LoadProcessesTask task, final List<ProcessItem> items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public final void run() {
        // The adapter gets the list first, so the memory summary is refreshed after the rows it
        // describes are shown.
        task.activity.adapter.setItems(items);
        task.activity.updateMemoryInfo();
    }
}
