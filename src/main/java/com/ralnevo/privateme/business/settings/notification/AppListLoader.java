/*
 * Background task that NotificationSettingActivity.onCreate starts through
 * TaskRunner.runInBackground. It fetches the app models and passes them to an AppListApplier
 * through TaskRunner.runOnUiThread.
 */
package com.ralnevo.privateme.business.settings.notification;

import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.home.HomeAppsHelper;

import java.util.List;

final class AppListLoader implements Runnable {
    final NotificationSettingActivity activity;

    AppListLoader(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        List<AppModel> apps = HomeAppsHelper.getHomeAppModels(null, true);
        TaskRunner.runOnUiThread(new AppListApplier(this, apps));
    }
}
