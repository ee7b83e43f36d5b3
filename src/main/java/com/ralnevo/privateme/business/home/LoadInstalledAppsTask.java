package com.ralnevo.privateme.business.home;

import android.content.pm.PackageInfo;

import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.helper.utils.PackageUtils;
import com.ralnevo.privateme.server.am.AmHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Background scan of the device's apps that can be cloned into the space; the grouped list goes
 * back to the clone screen once the progress delay is over.
 */
final class LoadInstalledAppsTask implements Runnable {
    final AddParallelAppActivity activity;

    LoadInstalledAppsTask(AddParallelAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With flags 0 only the basic package fields are filled in.
        final List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
        final List<AppModel> apps = new ArrayList<>();
        final String selfPkg = AppInterface.getInstance().getHostPackageName();

        // selfPkg must not be null, since equals is called on it.
        for (PackageInfo pkg : packages) {
            // Skips the host app itself, apps already in the space, apps with no launcher entry,
            // excluded packages and packages on the hidden list.
            if (selfPkg.equals(pkg.packageName)
                    || AppInterface.getInstance().isAppInstalled(pkg.packageName)
                    || !PackageUtils.isLaunchable(activity, pkg.packageName)
                    || AmHelper.isExcluded(pkg.packageName)
                    || !HideAppList.shouldShow(pkg)) {
                continue;
            }
            apps.add(new AppModel(pkg));
        }

        // Grouping is done here on the background thread; only the ready list is handed on to the
        // UI.
        final List<HideInstallAdapter.ListItem> items = activity.adapter.groupAppModels(apps);
        activity.runAfterProgressDelay(new ParallelListUpdateTask(activity, apps, items));
    }
}
