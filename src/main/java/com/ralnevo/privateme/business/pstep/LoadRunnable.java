/*
 * Only while bannerReady is false, starts the boost animation, queues a KillAppsRunnable in the
 * background and calls markBannerReady with true.
 */
package com.ralnevo.privateme.business.pstep;

import com.ralnevo.privateme.business.TaskRunner;

final class LoadRunnable implements Runnable {
    final SpeedUpActivity activity;

    LoadRunnable(SpeedUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.bannerReady) {
            SpeedUpActivity.startBoostAnimation(activity);
            TaskRunner.runInBackground(new KillAppsRunnable(this));
            SpeedUpActivity.markBannerReady(activity, true);
        }
    }
}
