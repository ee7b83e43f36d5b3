package com.ralnevo.privateme.business.display;

import com.ralnevo.privateme.client.local.DataManager;

/**
 * Version numbers saved per package in the DataManager.
 */
public final class VersionStore {

    private static final String KEY_PREFIX = "saved_version_";

    private VersionStore() {
    }

    /**
     * The version saved for the package, or 0 when none was saved.
     */
    public static int getSavedVersion(String packageName) {
        // One key per package: the prefix followed by the package name.
        return DataManager.getInstance().getInt(KEY_PREFIX + packageName);
    }
}
