/*
 * Loads package names from the bundled asset "hide_apps" into static lists and uses them to decide
 * which installed packages are shown. Lines before a "__browser_list__" marker line go into the
 * hidden list, and lines after it go into a separate browser list. Both public methods trigger the
 * load lazily whenever the hidden list is empty, so an empty list doubles as the not-yet-loaded
 * flag.
 */
package com.ralnevo.privateme.business.home;

import android.content.pm.PackageInfo;
import android.content.res.AssetManager;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.helper.utils.PackageUtils;
import com.ralnevo.privateme.imageloader.utils.CursorUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class HideAppList {
    /**
     * Package names read before the marker. Only loadHideList fills this list, and getHiddenApps
     * hands it straight to callers.
     */
    private static List<String> apps = new ArrayList<String>();
    private static List<String> browserApps = new ArrayList<String>();

    public static List<String> getHiddenApps() {
        if (apps.isEmpty()) {
            loadHideList();
        }
        return apps;
    }

    /**
     * Returns true only when PackageUtils accepts the package and its name is not in the hidden
     * list. For example, a valid package listed in the asset returns false.
     */
    public static boolean shouldShow(PackageInfo packageInfo) {
        if (apps.isEmpty()) {
            loadHideList();
        }
        return PackageUtils.isValidApp(packageInfo) && !apps.contains(packageInfo.packageName);
    }

    private static void loadHideList() {
        BufferedReader bufferedReader = null;
        try {
            AssetManager assetManager = PrivateApp.getContext().getAssets();
            InputStream is = assetManager.open("hide_apps");
            bufferedReader = new BufferedReader(new InputStreamReader(
                    is));
            // Lines are gathered into temporary lists first, so the static lists are replaced only
            // after the whole asset has been read. An IOException partway through leaves their
            // previous contents as they were.
            List<String> tempApps = new ArrayList<String>();
            List<String> tempBrowserApps = new ArrayList<String>();
            boolean isBrowser = false;
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                // The marker line itself goes into neither list, and every line after it,
                // including blank ones, counts as a browser entry.
                if (line.equals("__browser_list__")) {
                    isBrowser = true;
                } else if (isBrowser) {
                    tempBrowserApps.add(line);
                } else {
                    tempApps.add(line);
                }
            }
            apps.clear();
            apps.addAll(tempApps);

            browserApps.clear();
            browserApps.addAll(tempBrowserApps);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeQuietly(bufferedReader);
        }
    }
}
