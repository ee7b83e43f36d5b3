// Stand-in for the maker's update service: knows of no update, and downloads nothing.
package com.ralnevo.update;

import android.util.Log;

public final class UpdateChecker {

    private static final String TAG = "UpdateChecker";

    private UpdateChecker() {
    }

    /** Asks the service for a newer version; the stand-in finds none. */
    public static void checkUpdate() {
    }

    public static boolean hasUpdate() {
        return false;
    }

    public static boolean hasNewVersion() {
        return false;
    }

    /** Would download and install the package from the url with a notification; the stand-in does not. */
    public static void startUpdate(String packageName, String url, String title, String description) {
        Log.d(TAG, "no update service: " + packageName);
    }
}
