// Stand-in for the private space engine's activity lifecycle hook. The engine would tell the
// virtual activity manager about each step; here it keeps what the app asks of it: the last
// activity of the host and whether one of its activities is started. Like the engine's hook, it
// reports each step of the host's screens to the floating ball unless the ball is switched off.
package com.ralnevo.privateme.client.hook.base;

import android.app.Activity;
import android.os.Process;

import com.ralnevo.privateme.business.pstep.PStepManager;

import java.lang.ref.WeakReference;

public final class HookLifecycle {

    private WeakReference<Activity> lastActivity = new WeakReference<Activity>(null);
    private int startedCount;

    public synchronized void onActivityCreate(Activity activity) {
        // The last activity is the last one resumed, so a screen being created still finds the
        // one it was opened from.
    }

    public synchronized void onActivityStart(Activity activity) {
        startedCount++;
        if (!PStepManager.isPStepClosed()) {
            PStepManager.getInstance().notifyComponentStart(activity.getComponentName(), Process.myPid());
        }
    }

    public synchronized void onActivityResume(Activity activity) {
        lastActivity = new WeakReference<Activity>(activity);
        if (!PStepManager.isPStepClosed()) {
            PStepManager.getInstance().notifyComponentResume(activity.getComponentName(), Process.myPid());
        }
    }

    public synchronized void onActivityPause(Activity activity) {
        if (!PStepManager.isPStepClosed()) {
            PStepManager.getInstance().notifyComponentPause(activity.getComponentName(), Process.myPid());
        }
    }

    public synchronized void onActivityStop(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (!PStepManager.isPStepClosed()) {
            PStepManager.getInstance().notifyComponentStop(activity.getComponentName(), Process.myPid());
        }
    }

    public synchronized void onActivityDestroy(Activity activity) {
        if (lastActivity.get() == activity) {
            lastActivity = new WeakReference<Activity>(null);
        }
    }

    public synchronized Activity getLastActivity() {
        return lastActivity.get();
    }

    public synchronized boolean isForeground() {
        return startedCount > 0;
    }
}
