/*
 * Applies a freshly loaded app list to the loader's activity. It replaces the activity's model
 * list in place, hands the grouped list to the adapter and hides the progress bar. It touches
 * views, so it must run on the UI thread.
 */
package com.ralnevo.privateme.business.home;

import android.view.View;

import java.util.List;

final class ListUpdateTask implements Runnable {
    ListUpdateTask(final AppListLoader owner, final List appModel, final List appGroups) {
        this.owner = owner;
        this.appModels = appModel;
        this.appGroups = appGroups;
    }
    final AppListLoader owner;
    final List appModels;
    final List appGroups;

    @Override
    public final void run() {
        owner.activity.appModels.clear();
        owner.activity.appModels.addAll(appModels);
        owner.activity.appAdapter.setItems(appGroups);
        owner.activity.progressBar.setVisibility(View.GONE);
    }
}
