/*
 * Background task queued once the app list is shown. It loads the home ad through the
 * finished-load task's fragment and logs how many milliseconds the call took, measured with
 * elapsedRealtime.
 */
package com.ralnevo.privateme.business.home;

import android.os.SystemClock;

import com.ralnevo.privateme.helper.utils.Logger;

final class LoadAdTimingRunnable implements Runnable {
    final LoadAppsFinishedRunnable task;

    LoadAdTimingRunnable(LoadAppsFinishedRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        long timeStart = SystemClock.elapsedRealtime();
        this.task.fragment.loadHomeAd();
        Logger.debug(HomeFragment.TAG, "loadAd cost: %d", Long.valueOf(SystemClock.elapsedRealtime() - timeStart));
    }
}
