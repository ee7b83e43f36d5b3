/*
 * Loads the home app list. It installs recommended apps first when needed, then fetches the home
 * app models, hands them to the fragment and refreshes browse entries. Elapsed times are logged
 * along the way.
 */
package com.ralnevo.privateme.business.home;

import android.os.SystemClock;

import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.helper.utils.Logger;

import java.util.List;

final class StartLoadAppsRunnable implements Runnable {
    final HomeFragment fragment;

    StartLoadAppsRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<AppModel> apps;
        long timeStart = SystemClock.elapsedRealtime();
        // Both conditions must hold. If recommended apps were already created, or at least one
        // visible app exists, the install is skipped.
        if (!this.fragment.hasCreatedRecommendApps() && HomeAppsHelper.countVisibleApps() <= 0) {
            Logger.debug(HomeFragment.TAG, "startLoadApps, install recommend apps.");
            this.fragment.installRecommendApps();
        }
        // This timer covers only getHomeAppModels, while timeStart also includes any
        // recommended-app install.
        long startGetModels = SystemClock.elapsedRealtime();
        apps = HomeAppsHelper.getHomeAppModels(null, true);
        Logger.debug(HomeFragment.TAG, "startLoadApps, getHomeAppModels cost: %d", Long.valueOf(SystemClock.elapsedRealtime() - startGetModels));
        this.fragment.postAppList(apps);
        Logger.debug(HomeFragment.TAG, "startLoadApps cost: %d", Long.valueOf(SystemClock.elapsedRealtime() - timeStart));
        this.fragment.refreshBrowseEntries();
    }
}
