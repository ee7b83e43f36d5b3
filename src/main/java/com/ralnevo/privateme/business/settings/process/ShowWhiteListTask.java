/*
 * UI-thread half of the whitelist load. It refreshes the activity's running-process list, gives
 * the apps to the adapter and switches between the empty view and the list. The process list is
 * refilled before setApps, so rows bound by the rebind see current memory sizes.
 */
package com.ralnevo.privateme.business.settings.process;

import android.view.View;

import java.util.List;

final class ShowWhiteListTask implements Runnable {

    final LoadWhiteListTask task;
    final List apps;

    ShowWhiteListTask(final LoadWhiteListTask task, final List apps) {
        this.task = task;
        this.apps = apps;
    }

    @Override
    public final void run() {
        // collectRunningProcesses appends, so clearing first stops each onStart from stacking
        // duplicate entries.
        task.activity.items.clear();
        // 这里需要获取运行中的 process
        ProcessListAdapter.collectRunningProcesses(task.activity.items);
        task.activity.adapter.setApps(apps);
        // With no apps, the empty layer replaces the list; otherwise the list is shown and the
        // empty layer hidden.
        if (apps == null || apps.isEmpty()) {
            // empty layer.
            task.activity.emptyView.setVisibility(View.VISIBLE);
            task.activity.recyclerView.setVisibility(View.GONE);
        } else {
            task.activity.emptyView.setVisibility(View.GONE);
            task.activity.recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
