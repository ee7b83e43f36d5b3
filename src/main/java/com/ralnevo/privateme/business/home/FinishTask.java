/*
 * Runs on the UI thread after LaunchTask and finishes the loading activity unless it is already
 * finishing.
 */
package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.business.display.AppUtils;

final class FinishTask implements Runnable {
    final LaunchTask task;

    FinishTask(LaunchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.activity.isFinishing()) {
            task.activity.finish();
            // The market follow-up is posted only when the launching intent carried KEY_MARKET set
            // to true.
            if (task.activity.getIntent().getBooleanExtra("KEY_MARKET", false)) {
                AppUtils.postDelayedTask(task.activity);
            }
        }
    }
}
