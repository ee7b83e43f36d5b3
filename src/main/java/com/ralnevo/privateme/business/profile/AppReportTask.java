/*
 * Builds, on a background thread, a snapshot of the apps recorded by TAppManagerService and sends
 * one analytics status per app, then stores the run time. A first pass keeps only settings that
 * are not excluded, still installed according to AppInterface, resolvable to a PackageInfo and
 * backed by a source file on disk. A second pass classifies each kept app through
 * PackageVisibility. NotifyReportItem queues this task and reads the stored time to decide when
 * the next run is due.
 */
package com.ralnevo.privateme.business.profile;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.client.local.PackageVisibility;
import com.ralnevo.privateme.client.local.VirtualPackageManager;
import com.ralnevo.privateme.helper.proto.AppSetting;
import com.ralnevo.privateme.sdk.Analytics;
import com.ralnevo.privateme.server.pm.TAppManagerService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class AppReportTask implements Runnable {
    final NotifyReportItem owner;
    AppReportTask(NotifyReportItem notifyReportItem) {
        this.owner = notifyReportItem;
    }

    @Override
    public final void run() {
        Context context = PrivateApp.getContext();
        PackageManager packageManager = context.getPackageManager();
        List<AppSetting> appSettings = TAppManagerService.get().getAllApps();
        List<AppModel> plugApps = new ArrayList<>();
        for (AppSetting appSetting : appSettings) {
            if (appSetting.excluded) {
                continue;
            }
            // A non-empty sourcePath selects the device PackageManager for the lookup; an empty
            // one selects VirtualPackageManager with flags and user both 0.
            boolean isSystem = !TextUtils.isEmpty(appSetting.sourcePath);
            // Apps that AppInterface no longer reports as installed are dropped before any package
            // lookup.
            if(AppInterface.getInstance().getInstalledAppInfo(appSetting.packageName, 0) == null){
                continue;
            }

            PackageInfo packageInfo = null;
            try {
                if (isSystem) {
                    packageInfo = packageManager.getPackageInfo(appSetting.packageName, 0);
                } else {
                    packageInfo = VirtualPackageManager.getInstance().getPackageInfo(appSetting.packageName, 0, 0);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A failed lookup leaves packageInfo null, which the check below turns into a skip
                // of this app instead of ending the whole run.
                e.printStackTrace();
            }

            // 区分被卸载、安装的应用
            if (packageInfo == null || packageInfo.applicationInfo == null ||
                    TextUtils.isEmpty(packageInfo.applicationInfo.publicSourceDir))
                continue;

            // A source directory that does not exist on disk also drops the app.
            File srcFile = new File(packageInfo.applicationInfo.publicSourceDir);
            if (!srcFile.exists()) {
                continue;
            }

            AppModel appModel = new AppModel(packageInfo);
            // selected carries the hidden flag, and systemApp is computed the same way as isSystem
            // above.
            appModel.selected = appSetting.hidden;
            appModel.filePath = appSetting.sourcePath;
            appModel.systemApp = !TextUtils.isEmpty(appSetting.sourcePath);
            plugApps.add(appModel);

        }

        for (AppModel appModel : plugApps) {
            boolean isNormalApp = PackageVisibility.getInstance().isNormalApp(appModel.packageName, 0);
            boolean isPretendApp = PackageVisibility.getInstance().isPretendApp(appModel.packageName, 0);

            // Pretend takes priority over normal, and an app that is neither is reported as hide;
            // each app sends one statusnumber bucket event plus one event carrying its package
            // name.
            if (isPretendApp) {
                Analytics.onEvent(PrivateApp.getContext(), "statusnumber", "pretend");
                Analytics.onEvent(PrivateApp.getContext(), "statuspretendapp", appModel.packageName);

            } else if (isNormalApp) {
                Analytics.onEvent(PrivateApp.getContext(), "statusnumber", "normal");

                Analytics.onEvent(PrivateApp.getContext(), "statusnormalapp", appModel.packageName);

            } else {
                Analytics.onEvent(PrivateApp.getContext(), "statusnumber", "hide");
                Analytics.onEvent(PrivateApp.getContext(), "statushideapp", appModel.packageName);
            }
        }
        // Written after the loop even when no app qualified, so an empty list still restarts the
        // 24-hour gap checked by NotifyReportItem.shouldReport.
        DataManager.getInstance().putLong("key_notify_mg_report_time", System.currentTimeMillis());
    }

}
