/*
 * Background job for ProcessSettingActivity that builds the process list. It adds an entry for
 * this app's own process, then appends every running package from collectRunningProcesses, and
 * posts the list to the main handler through PostProcessListTask.
 */
package com.ralnevo.privateme.business.settings.process;

import com.ralnevo.privateme.business.TaskRunner;

import java.util.ArrayList;
import java.util.List;

final class LoadProcessesTask implements Runnable {

    final ProcessSettingActivity activity;

    LoadProcessesTask(final ProcessSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        List<ProcessItem> items = new ArrayList<>();
        // The result is ignored. The call fills ProcessMemoryUtil's cache here in the background,
        // so a later getTotalMemory on the UI thread gets the cached value instead of reading
        // /proc/meminfo.
        ProcessMemoryUtil.getTotalMemory();
        // This app's entry comes first and holds only the current process id.
        items.add(new ProcessItem(activity.getPackageName(),
                new int[] { android.os.Process.myPid() }));

        ProcessListAdapter.collectRunningProcesses(items);
        TaskRunner.getMainHandler().post(new PostProcessListTask(this, items));
    }
}
