/*
 * Runs AppInterface.prepare and then sets the activity's hasStarted flag, which SplashHandler
 * polls. The flag is set only if prepare returns without throwing.
 */
package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.client.AppInterface;

final class SplashReadyRunnable implements Runnable {
    final SplashActivity activity;

    SplashReadyRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppInterface.getInstance().prepare();
        activity.hasStarted.set(true);
    }
}
