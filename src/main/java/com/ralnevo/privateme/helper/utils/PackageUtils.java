package com.ralnevo.privateme.helper.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Questions about packages installed on the device (the system package manager, not the
 * private space).
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    /**
     * True when the package is installed on the device.
     */
    public static boolean isInstalled(Context context, String packageName) {
        // A null context or name counts as not installed instead of throwing.
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // On Android 11 and later, a package hidden from this app by package visibility throws
            // NameNotFoundException and so reads as not installed.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True for apps that came with the system image, including updated system apps.
     */
    public static boolean isSystemApp(ApplicationInfo appInfo) {
        // Either flag counts, so an updated system app still counts as a system app.
        return appInfo != null
                && (appInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    /**
     * True when the package has an entry the launcher can start.
     */
    public static boolean isLaunchable(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        // Null when the package has no launcher entry or this app cannot see it.
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * True for a package that carries application info and is enabled.
     */
    public static boolean isValidApp(PackageInfo packageInfo) {
        // A disabled app fails, and so does a package without application info.
        return packageInfo != null && packageInfo.applicationInfo != null
                && packageInfo.applicationInfo.enabled;
    }
}
