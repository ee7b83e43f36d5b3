// Stand-in for the private space engine's activity lifecycle hook. The engine would tell the
// virtual activity manager about each step; here it only keeps what the app asks of it: the
// last activity of the host and whether one of its activities is started.
package com.ralnevo.privateme.client.hook.base;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class HookLifecycle {

    private WeakReference<Activity> lastActivity = new WeakReference<Activity>(null);
    private int startedCount;

    public synchronized void onActivityCreate(Activity activity) {
        lastActivity = new WeakReference<Activity>(activity);
    }

    public synchronized void onActivityStart(Activity activity) {
        startedCount++;
    }

    public synchronized void onActivityResume(Activity activity) {
        lastActivity = new WeakReference<Activity>(activity);
    }

    public synchronized void onActivityPause(Activity activity) {
    }

    public synchronized void onActivityStop(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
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
