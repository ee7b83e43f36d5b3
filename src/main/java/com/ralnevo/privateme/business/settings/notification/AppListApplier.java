/*
 * Puts a loaded app list on NotificationSettingActivity's screen. AppListLoader creates it with
 * that list and hands it to TaskRunner.runOnUiThread. It gives the list to the adapter and then
 * swaps the loading view for either the list or the empty view.
 */
package com.ralnevo.privateme.business.settings.notification;

import android.view.View;

import java.util.List;

final class AppListApplier implements Runnable {
    final AppListLoader loader;
    final List list;

    AppListApplier(AppListLoader loader, List list) {
        this.loader = loader;
        this.list = list;
    }

    @Override
    public final void run() {
        loader.activity.appAdapter.setApps(list);
        // The adapter still gets the list above, but the views are only switched while appList
        // exists.
        if (loader.activity.appList != null) {
            loader.activity.loadingView.setVisibility(View.GONE);
            // A null list counts as empty, so the empty view shows and the list is hidden.
            boolean isEmpty = list == null || list.isEmpty();
            if (isEmpty) {
                loader.activity.emptyView.setVisibility(View.VISIBLE);
                loader.activity.appList.setVisibility(View.GONE);
            } else {
                loader.activity.emptyView.setVisibility(View.GONE);
                loader.activity.appList.setVisibility(View.VISIBLE);
            }
        }
    }
}
