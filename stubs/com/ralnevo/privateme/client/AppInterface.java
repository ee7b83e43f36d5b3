// Stand-in for the private space engine's client interface, the app's one door to the space:
// which process this is, the apps in the space and their settings, installing and removing
// them, and starting them. The engine cannot run apps here. The app runs as the main process,
// the space's list is the app manager's (TAppManagerService, kept in the host's preferences),
// installApp records the app whose APK is at the path, and an app of the space is started
// through its own launch intent.
package com.ralnevo.privateme.client;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.client.local.ActivityLauncher;
import com.ralnevo.privateme.client.local.VirtualPackageManager;
import com.ralnevo.privateme.helper.proto.AppSetting;
import com.ralnevo.privateme.helper.proto.InstallResult;
import com.ralnevo.privateme.server.pm.TAppManagerService;

import java.util.List;

public final class AppInterface {

    private static final AppInterface instance = new AppInterface();

    public static AppInterface getInstance() {
        return instance;
    }

    private AppInterface() {
    }

    /**
     * Loads the space's list before the first screen reads it.
     */
    public void prepare() {
        TAppManagerService.get().preloadAllApps();
    }

    /**
     * The engine has no native part to set up here, so it counts as set up from the start.
     */
    public boolean isInited() {
        return true;
    }

    public boolean isMainProcess() {
        return true;
    }

    public boolean isServerProcess() {
        return false;
    }

    public boolean isAppProcess() {
        return false;
    }

    /**
     * Whether all apps of the space share one process; here each runs in its own.
     */
    public boolean usesSharedProcess() {
        return false;
    }

    /**
     * Copies of the settings of the space's apps, in a list the caller may change.
     */
    public List<AppSetting> getAppSettings() {
        return TAppManagerService.get().getAllApps();
    }

    /**
     * A copy of the app's setting, or null when the app is not in the space.
     */
    public AppSetting getAppSetting(String packageName) {
        return TAppManagerService.get().findAppInfo(packageName);
    }

    /**
     * Stores the time (order weight) of each given app.
     */
    public void saveAppSettings(List<AppSetting> settings) {
        TAppManagerService.get().updateInstallTime(settings);
    }

    public InstallResult installApp(String apkPath, int flags) {
        return TAppManagerService.get().installApp(apkPath, flags);
    }

    public boolean uninstallApp(String packageName) {
        ActivityLauncher.getInstance().killApp(packageName, 0);
        return TAppManagerService.get().uninstallApp(packageName);
    }

    public boolean isAppInstalled(String packageName) {
        return TAppManagerService.get().isAppInstalled(packageName);
    }

    public boolean isAppRunning(String packageName, int userId) {
        return ActivityLauncher.getInstance().isAppRunning(packageName, userId);
    }

    /**
     * The app's own launch intent, or null.
     */
    public Intent getLaunchIntent(String packageName, int userId) {
        return getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /**
     * Null when the app is not in the space.
     */
    public ApplicationInfo getInstalledAppInfo(String packageName, int flags) {
        PackageInfo info = VirtualPackageManager.getInstance().getPackageInfo(packageName, flags, 0);
        return info == null ? null : info.applicationInfo;
    }

    public PackageManager getPackageManager() {
        return getContext().getPackageManager();
    }

    public String getHostPackageName() {
        return getContext().getPackageName();
    }

    public String getPackageName() {
        return getContext().getPackageName();
    }

    public Context getContext() {
        return PrivateApp.getContext();
    }
}
