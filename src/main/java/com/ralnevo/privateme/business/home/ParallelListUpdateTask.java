package com.ralnevo.privateme.business.home;

import android.view.View;

import com.ralnevo.privateme.business.AppModel;

import java.util.List;

/**
 * Puts the scanned apps into the clone screen's list on the UI thread and hides the spinner.
 */
final class ParallelListUpdateTask implements Runnable {
    final AddParallelAppActivity activity;
    final List<AppModel> apps;
    final List<HideInstallAdapter.ListItem> items;

    ParallelListUpdateTask(AddParallelAppActivity activity, List<AppModel> apps,
                           List<HideInstallAdapter.ListItem> items) {
        this.activity = activity;
        this.apps = apps;
        this.items = items;
    }

    @Override
    public final void run() {
        // The list is replaced rather than added to, so a second scan leaves no duplicates. This
        // touches views, so it must run on the UI thread.
        activity.apps.clear();
        activity.apps.addAll(apps);
        activity.adapter.setItems(items);
        activity.progressBar.setVisibility(View.GONE);
    }
}
