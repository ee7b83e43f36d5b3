/*
 * Background job that launches the target app's intent for the loading activity's user and keeps
 * this step at least 500 ms long. It then posts FinishTask to the UI thread.
 */
package com.ralnevo.privateme.business.home;

import android.content.Intent;

import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.helper.proto.AppSetting;

final class LaunchTask implements Runnable {
    final LoadingActivity activity;
    final AppSetting setting;
    final Intent intent;

    LaunchTask(LoadingActivity activity, AppSetting setting, Intent intent) {
        this.activity = activity;
        this.setting = setting;
        this.intent = intent;
    }

    @Override
    public void run() {
        long startMills = System.currentTimeMillis();
        LoadingActivity.launchIntent(setting.packageName, intent, activity.userId);
        long endMills = System.currentTimeMillis();
        long offset = endMills - startMills;
        // Pads short launches: a launch taking 120 ms sleeps 380 ms, while one taking 700 ms
        // continues at once. An interrupted sleep is printed and the task still finishes.
        if (offset < 500L) {
            try {
                Thread.sleep(500L - offset);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // FinishTask touches the activity, so it is handed to the UI thread instead of running on
        // this background thread.
        TaskRunner.runOnUiThread(new FinishTask(this));
    }
}
