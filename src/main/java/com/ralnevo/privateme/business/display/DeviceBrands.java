package com.ralnevo.privateme.business.display;

import android.os.Build;

/**
 * Checks for device makers whose systems differ from stock Android.
 */
public final class DeviceBrands {

    private DeviceBrands() {
    }

    /**
     * Xiaomi (MIUI) devices have a per-app permission editor screen.
     */
    public static boolean hasAppPermissionEditor() {
        return isManufacturer("Xiaomi");
    }

    /**
     * Huawei devices manage the floating-window permission in their own system manager.
     */
    public static boolean hasFloatPermissionManager() {
        return isManufacturer("Huawei");
    }

    public static boolean isSony() {
        return isManufacturer("Sony");
    }

    private static boolean isManufacturer(String name) {
        // This is a case-insensitive substring match, so "HUAWEI" matches, as does any maker name
        // that contains the text.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(name.toLowerCase());
    }
}
