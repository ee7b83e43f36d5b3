/*
 * Switches the app's launcher entry back to the default alias and keeps a stored theme index up to
 * date. resetToDefaultTheme disables every alias listed in ThemeConfig, enables the default one,
 * and posts an EmptyEvent on the default EventBus. onPackageAdded reads a package-install
 * broadcast and records the earliest-positioned theme package installed so far. resetThemeIndex
 * sets that index back to 0.
 */
package com.ralnevo.privateme.business.hideaway.theme;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.event.EmptyEvent;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;

public final class ThemeHelper {

    private static final String TAG = "ThemeHelper";

    /**
     * Reset to default theme.
     */
    public static void resetToDefaultTheme() {
        PackageManager pm = PrivateApp.getContext().getPackageManager();

        // Disable all alias activities.
        for (String themePkg : ThemeConfig.themeActivityAliases.keySet()) {
            String themeActivity = ThemeConfig.themeActivityAliases.get(themePkg);
            ComponentName componentName = new ComponentName(
                    PrivateApp.getContext(), themeActivity);
            pm.setComponentEnabledSetting(
                    componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }

        // Enable default.
        ComponentName componentName = new ComponentName(PrivateApp.getContext(),
                "com.ralnevo.privateme.business.hideaway.Main-default");
        pm.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        // Subscribers get a bare EmptyEvent, which only signals that the reset happened.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EmptyEvent());
    }

    public static void onPackageAdded(Intent intent) {
        // Updates of an already installed package arrive with EXTRA_REPLACING true and are ignored
        // below.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        // Package broadcasts carry a package: URI whose scheme-specific part is the package name;
        // the intent must have data or this throws.
        String packageName = intent.getData().getSchemeSpecificPart();

        Logger.debug(TAG, "processPackageAdded, pkg: %s, replacing: %s.", packageName, replacing);

        if (!replacing) {
            int themeIndex = DataManager.getInstance().getInt("theme_index");
            // The stored value is one-based with 0 meaning none, so after this step -1 means no
            // theme is recorded and 0 or more is a position in themePackages.
            themeIndex--;

            for (int i = 0; i < ThemeConfig.themePackages.length; i++) {
                String pkg = ThemeConfig.themePackages[i];
                if (pkg.equals(packageName)) {
                    // Example: stored 3 becomes 2. Installing the first package (i = 0) stores 1,
                    // while the fourth (i = 3) leaves it unchanged, as does reinstalling the
                    // recorded one (i = 2). With -1, any theme package is stored.
                    if (i < themeIndex && themeIndex >= 0 || themeIndex < 0) {
                        DataManager.getInstance().putInt("theme_index", i + 1, new DataManager.DATA_FILES[0]);
                        Logger.debug(TAG, "processPackageAdded, theme: %s installed.", pkg);
                    }
                    // Each package appears once in the array, so the first match ends the search.
                    break;
                }
            }
        }
    }

    public static void resetThemeIndex() {
        DataManager.getInstance().putInt("theme_index", 0, new DataManager.DATA_FILES[0]);
    }
}
