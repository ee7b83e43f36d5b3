/*
 * Holds shared names used across the client: header keys, the core process suffix, intent actions
 * and an extra key, a list of installer package names, and permission groups.
 */
package com.ralnevo.privateme.client;

import com.ralnevo.privateme.client.stub.ShortcutHandleActivity;

public final class ClientConstants {
    public static String identityHeader = "X-Identity";
    public static String stubUserHeader = "Stub-User";
    public static String coreProcessSuffix = ":core";
    /**
     * Resolved from the class reference at class load, so it tracks that class's actual name.
     */
    public static String shortcutActivityName = ShortcutHandleActivity.class.getName();

    public static String installPackageAction = "android.intent.action.PM_INSTALL_PACKAGE";
    public static String virtualUninstallPackageAction = "android.intent.action.PM_VIRTUAL_UNINSTALL_PACKAGE";

    public static String callingPackageExtra = "extra_calling_pkg";

    public static final String[] trustedInstallers = new String[]{
            "com.android.vending",
            "com.lbe.parallel.intl",
            "com.xiaomi.market",
            "com.xiaomi.gamecenter"
    };
    /**
     * PERMISSION_ALBUM refers to this same array object, so changing an element here changes both.
     */
    public static final String[] storagePermissions = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    public static final String[] cameraPermission = new String[]{
            "android.permission.CAMERA"
    };

    /**
     * What the album needs: the storage permissions.
     */
    public static final String[] PERMISSION_ALBUM = storagePermissions;

}
