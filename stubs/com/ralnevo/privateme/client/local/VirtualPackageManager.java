// Stand-in for the private space engine's client of the virtual package manager, which answers
// package questions about the apps inside the space. The engine cannot run here: it answers for
// the apps in the space's list, from the device's package manager or, when the device does not
// have the package, from the APK the space holds.
package com.ralnevo.privateme.client.local;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.helper.proto.AppSetting;

public final class VirtualPackageManager {

    private static final VirtualPackageManager instance = new VirtualPackageManager();

    public static VirtualPackageManager getInstance() {
        return instance;
    }

    private VirtualPackageManager() {
    }

    /**
     * Null when the package is not in the space or cannot be read.
     */
    public PackageInfo getPackageInfo(String packageName, int flags, int userId) {
        AppSetting setting = AppInterface.getInstance().getAppSetting(packageName);
        if (setting == null) {
            return null;
        }
        PackageManager pm = AppInterface.getInstance().getPackageManager();
        try {
            return pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            // Not on the device (any more): read the space's APK.
        }
        if (setting.apkPath == null) {
            return null;
        }
        PackageInfo info = pm.getPackageArchiveInfo(setting.apkPath, flags);
        if (info != null && info.applicationInfo != null) {
            info.applicationInfo.sourceDir = setting.apkPath;
            info.applicationInfo.publicSourceDir = setting.apkPath;
        }
        return info;
    }

    /**
     * The provider with the authority, when an app of the space declares it.
     */
    public ProviderInfo getProviderInfo(String authority, int flags, int userId) {
        PackageManager pm = AppInterface.getInstance().getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, flags);
        if (info != null && AppInterface.getInstance().isAppInstalled(info.packageName)) {
            return info;
        }
        return null;
    }
}
