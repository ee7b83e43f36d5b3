/*
 * Reads every installed package and drops those that fail any filter. It wraps the rest as
 * AppModel entries and groups them with the activity's adapter. Both the flat and grouped lists
 * are handed back to the activity once its progress delay has passed.
 */
package com.ralnevo.privateme.business.home;

import android.content.pm.PackageInfo;

import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.compat.CompatRules;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.helper.utils.PackageUtils;
import com.ralnevo.privateme.server.am.AmHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Background app scanner/loader.
 */
final class AppListLoader implements Runnable {
    final AddHideAppActivity activity;

    /**
     * @param activity host activity that receives the loaded list.
     */
    AppListLoader(final AddHideAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<PackageInfo> packages =
                activity.getPackageManager().getInstalledPackages(0);
        final List<AppModel> apps = new ArrayList<>();
        final String SELF_PKG = AppInterface.getInstance().getHostPackageName();

        MarketHelper.ensureMarketInstalled();
        for (PackageInfo pkg : packages) {
            // Skips a package if any of these holds: it is this app itself, it is already
            // installed through AppInterface, it is not launchable, it is excluded by AmHelper, or
            // HideAppList rejects it. The checks short-circuit in that order.
            if (SELF_PKG.equals(pkg.packageName)
                    || AppInterface.getInstance().isAppInstalled(pkg.packageName)
                    || !PackageUtils.isLaunchable(activity, pkg.packageName)
                    || AmHelper.isExcluded(pkg.packageName)
                    || !HideAppList.shouldShow(pkg)) {
                continue;
            }

            AppModel appModel = new AppModel(pkg);
            // An entry starts checked when a compat rule applies to it, and every listed entry is
            // marked as a non-system app.
            appModel.checked = CompatRules.isCompatRuleApplied(appModel);
            appModel.systemApp = false;
            apps.add(appModel);
        }

        final List<HideInstallAdapter.ListItem> items = activity.appAdapter.groupAppModels(apps);
        activity.runAfterProgressDelay(new ListUpdateTask(this, apps, items));
    }
}
