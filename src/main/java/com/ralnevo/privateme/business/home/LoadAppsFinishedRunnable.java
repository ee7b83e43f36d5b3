/*
 * Applies a finished app load to the home fragment. It hides the progress indicator, replaces the
 * fragment's app list, and passes that list with freshly built browser and step items to the
 * adapter. It then starts the ad load in the background. If a reload was pending, it also offers
 * the rating dialog and loads the adapter's ad.
 */
package com.ralnevo.privateme.business.home;

import android.view.View;

import com.ralnevo.privateme.business.TaskRunner;

import java.util.List;

final class LoadAppsFinishedRunnable implements Runnable {
    final HomeFragment fragment;
    final List apps;

    LoadAppsFinishedRunnable(HomeFragment fragment, List apps) {
        this.fragment = fragment;
        this.apps = apps;
    }

    @Override
    public void run() {
        if (this.fragment.loadingProgress != null) {
            this.fragment.loadingProgress.setVisibility(View.GONE);
        }
        // Clearing and refilling keeps the fragment's own list instance, and that same instance is
        // handed to the adapter below.
        this.fragment.apps.clear();
        this.fragment.apps.addAll(this.apps);
        this.fragment.adapter.setAdListener(this.fragment);
        this.fragment.adapter.setApps(this.fragment.apps, this.fragment.buildBrowserItems(), this.fragment.buildStepItems());
        TaskRunner.runInBackground(new LoadAdTimingRunnable(this));
        // The flag is cleared first, so the rating dialog and the ad load run once for each reload
        // that was requested.
        if (this.fragment.needsReload) {
            this.fragment.needsReload = false;
            BaseActivity activity = this.fragment.getHostActivity();
            // Only a HomeTabActivity host shows the rating dialog; other hosts skip it.
            if (activity instanceof HomeTabActivity) {
                ((HomeTabActivity) activity).showRatingDialog();
            }
            this.fragment.adapter.loadAdIfNeeded();
        }
    }
}
