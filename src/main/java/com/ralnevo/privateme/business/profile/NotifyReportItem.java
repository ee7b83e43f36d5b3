/*
 * Report item that allows a report once at least 24 hours have passed since the time AppReportTask
 * stores, and whose reportData runs the base report then queues AppReportTask in the background.
 */
package com.ralnevo.privateme.business.profile;

import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.client.local.DataManager;

public class NotifyReportItem extends ReportBase {

    public static final String TAG = NotifyReportItem.class.getSimpleName();

    @Override
    public final boolean shouldReport() {
        long lastReportTime = DataManager.getInstance().getLong("key_notify_mg_report_time");
        // 24 * 3600 * 1000 = 86,400,000 ms, which fits in an int.
        if ((System.currentTimeMillis() - lastReportTime) >= 24 * 3600 * 1000) {
            return true;
        }
        return false;
    }

    @Override
    public final String getReportKey() {
        return "notify_desc";
    }

    @Override
    public final boolean reportData() {
        super.reportData();
        TaskRunner.runInBackground(new AppReportTask(this));
        // Returns right after queuing; the task runs later, and only it updates the stored time.
        return false;
    }
}
