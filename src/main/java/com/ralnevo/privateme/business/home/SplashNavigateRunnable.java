/*
 * Calls HomeAppsHelper.getHomeAppModels(null, false) and ignores whatever it returns.
 */
package com.ralnevo.privateme.business.home;

final class SplashNavigateRunnable implements Runnable {
    final SplashActivity activity;

    SplashNavigateRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HomeAppsHelper.getHomeAppModels(null, false);
    }
}
