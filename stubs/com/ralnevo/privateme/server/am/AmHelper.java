// Stand-in for the private space engine's activity manager helper, which knows which apps the
// space blocks or leaves out, which ran and which have been launched before. The engine cannot
// run here: no app is blocked, only the host itself is left out, running is what ActivityLauncher
// started, and the launched apps are kept in the host's preferences.
package com.ralnevo.privateme.server.am;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.client.local.ActivityLauncher;

import java.util.HashSet;
import java.util.Set;

public final class AmHelper {

    private static final String PREF_NAME = "space_launched";
    private static final String KEY_LAUNCHED = "launched";

    private AmHelper() {
    }

    public static boolean isBlocked(String packageName) {
        return false;
    }

    /**
     * Packages that cannot go into the space: the host itself.
     */
    public static boolean isExcluded(String packageName) {
        return packageName != null && packageName.equals(AppInterface.getInstance().getHostPackageName());
    }

    public static boolean isRunning(String packageName) {
        return ActivityLauncher.getInstance().isAppRunning(packageName, 0);
    }

    public static boolean hasLaunched(String packageName) {
        return prefs().getStringSet(KEY_LAUNCHED, new HashSet<String>()).contains(packageName);
    }

    public static synchronized void markLaunched(String packageName) {
        SharedPreferences prefs = prefs();
        Set<String> launched = new HashSet<String>(prefs.getStringSet(KEY_LAUNCHED, new HashSet<String>()));
        if (launched.add(packageName)) {
            prefs.edit().putStringSet(KEY_LAUNCHED, launched).apply();
        }
    }

    private static SharedPreferences prefs() {
        return AppInterface.getInstance().getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
