/*
 * Handles the restart choice of an error dialog. It logs the choice, sends the user to the home
 * screen, and then ends the running process named com.ralnevo.privateme:core.
 */
package com.ralnevo.privateme.business.home;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.ralnevo.privateme.sdk.Analytics;

import java.util.List;

final class ErrorRestartClickListener implements DialogInterface.OnClickListener {
    final HomeTabActivity activity;

    ErrorRestartClickListener(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Analytics.logEvent(activity, "errordia", "error_restary");

        Intent home = new Intent();
        home.setAction(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // A failure to start a home activity is ignored so that the process kill still runs.
        try {
            activity.startActivity(home);
        } catch (Exception e) {

        }

        ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(Context
                .ACTIVITY_SERVICE);

        // The result may be null, which is checked; killProcess only takes effect on processes
        // this app may kill, such as its own.
        List<ActivityManager.RunningAppProcessInfo> pids = mActivityManager
                .getRunningAppProcesses();
        if (pids != null) {
            for (ActivityManager.RunningAppProcessInfo info : pids) {
                if (info != null && info.processName != null && info.processName
                        .equals("com.ralnevo.privateme:core")) {
                    Process.killProcess(info.pid);
                    // Only the first process with that name is killed.
                    break;
                }
            }
        }
    }
}
