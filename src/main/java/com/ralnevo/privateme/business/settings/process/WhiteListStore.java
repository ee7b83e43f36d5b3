/*
 * Stores whether each package is whitelisted as a boolean in DataManager, under one key per
 * package. For example, "com.example.app" uses the key "boost_white_com.example.app". A null
 * package name becomes "boost_white_null" through string concatenation.
 */
package com.ralnevo.privateme.business.settings.process;

import com.ralnevo.privateme.client.local.DataManager;

public final class WhiteListStore {
    private static String buildKey(final String packageName) {
        return "boost_white_" + packageName;
    }

    public static boolean isWhiteListed(final String packageName) {
        // Reads the flag stored by setWhiteListed under the same built key.
        return DataManager.getInstance().getBoolean(buildKey(packageName));
    }

    public static void setWhiteListed(final String packageName, final boolean whiteListed) {
        // Writes under the same key that isWhiteListed reads, so a saved state is seen the next
        // time a row is bound.
        DataManager.getInstance().putBoolean(buildKey(packageName), whiteListed, new DataManager.DATA_FILES[0]);
    }
}
