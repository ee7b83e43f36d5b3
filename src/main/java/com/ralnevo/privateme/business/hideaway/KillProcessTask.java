package com.ralnevo.privateme.business.hideaway;

import android.os.Process;

import com.ralnevo.privateme.helper.utils.Logger;

/**
 * Ends the app after its data was wiped: first the ":core" process, then the main one (0 = not
 * running).
 */
final class KillProcessTask implements Runnable {
    final SettingManageActivity activity;
    final int corePid;
    final int mainPid;

    KillProcessTask(SettingManageActivity activity, int corePid, int mainPid) {
        this.activity = activity;
        this.corePid = corePid;
        this.mainPid = mainPid;
    }

    @Override
    public final void run() {
        Logger.debug(SettingManageActivity.TAG, "kill, core pid: %s, pid: %s", corePid, mainPid);
        // Core goes first because if mainPid is this process, nothing after killing it runs. A pid
        // of 0 is skipped as not running.
        if (corePid != 0) {
            Process.killProcess(corePid);
        }
        if (mainPid != 0) {
            Process.killProcess(mainPid);
        }
    }
}
