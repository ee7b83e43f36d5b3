// Stand-in for the private space engine's app manager service (the server side of IAppManager),
// which installs apps into the space and keeps their settings. The engine cannot run apps here,
// but the bookkeeping the app's screens show is real: the list of apps in the space with their
// settings, kept in the host's preferences, filled by installApp from an APK's path (the
// package is looked up in the system's package manager, else read from the archive), and
// emptied by uninstallApp. The APK is used where it lies; nothing is copied or optimized.
package com.ralnevo.privateme.server.pm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.helper.proto.AppSetting;
import com.ralnevo.privateme.helper.proto.InstallResult;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.service.IAppManager;
import com.ralnevo.privateme.service.interfaces.IAppObserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TAppManagerService extends IAppManager.Stub {

    private static final String TAG = "TAppManagerService";

    /** The app is hidden from the device (the hide job). */
    public static final int FLAG_HIDE = 0x4;
    /** The APK is the system's own (a system app); it is kept as the source path. */
    public static final int FLAG_SYSTEM = 0x20;
    /** Installed from the recommended apps on first run. */
    public static final int FLAG_RECOMMENDED = 0x40;

    private static final String PREF_NAME = "space_apps";
    private static final String KEY_APPS = "apps";

    private static final TAppManagerService sService = new TAppManagerService();

    public static TAppManagerService get() {
        return sService;
    }

    /**
     * Loads the list now when the host's context is there already; else on first use.
     */
    public static void systemReady() {
        if (context() != null) {
            sService.load();
        }
    }

    /** Package name to setting, in install order. Null until loaded. */
    private Map<String, AppSetting> apps;
    private final RemoteCallbackList<IAppObserver> observers = new RemoteCallbackList<IAppObserver>();

    private TAppManagerService() {
    }

    private static Context context() {
        return AppInterface.getInstance().getContext();
    }

    private synchronized Map<String, AppSetting> load() {
        if (apps == null) {
            apps = new LinkedHashMap<String, AppSetting>();
            String json = prefs().getString(KEY_APPS, null);
            if (json != null) {
                try {
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        AppSetting setting = fromJson(array.getJSONObject(i));
                        apps.put(setting.packageName, setting);
                    }
                } catch (JSONException e) {
                    Logger.error(TAG, "load, bad stored list: " + e);
                }
            }
        }
        return apps;
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private synchronized void save() {
        JSONArray array = new JSONArray();
        for (AppSetting setting : load().values()) {
            try {
                array.put(toJson(setting));
            } catch (JSONException e) {
                Logger.error(TAG, "save, " + setting.packageName + ": " + e);
            }
        }
        prefs().edit().putString(KEY_APPS, array.toString()).apply();
    }

    private static JSONObject toJson(AppSetting setting) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("packageName", setting.packageName);
        object.put("apkPath", setting.apkPath);
        object.put("sourcePath", setting.sourcePath);
        object.put("time", setting.time);
        object.put("hidden", setting.hidden);
        object.put("disabled", setting.disabled);
        object.put("removed", setting.removed);
        object.put("recommended", setting.recommended);
        object.put("optimized", setting.optimized);
        object.put("excluded", setting.excluded);
        return object;
    }

    private static AppSetting fromJson(JSONObject object) {
        AppSetting setting = new AppSetting();
        setting.packageName = object.optString("packageName");
        setting.apkPath = object.has("apkPath") ? object.optString("apkPath") : null;
        setting.sourcePath = object.has("sourcePath") ? object.optString("sourcePath") : null;
        setting.time = object.optLong("time");
        setting.hidden = object.optBoolean("hidden");
        setting.disabled = object.optBoolean("disabled");
        setting.removed = object.optBoolean("removed");
        setting.recommended = object.optBoolean("recommended");
        setting.optimized = object.optBoolean("optimized");
        setting.excluded = object.optBoolean("excluded");
        return setting;
    }

    private static AppSetting copy(AppSetting setting) {
        if (setting == null) {
            return null;
        }
        AppSetting c = new AppSetting();
        c.packageName = setting.packageName;
        c.apkPath = setting.apkPath;
        c.sourcePath = setting.sourcePath;
        c.time = setting.time;
        c.hidden = setting.hidden;
        c.disabled = setting.disabled;
        c.removed = setting.removed;
        c.recommended = setting.recommended;
        c.optimized = setting.optimized;
        c.excluded = setting.excluded;
        return c;
    }

    /**
     * The package whose APK is at the path: an installed package of the device with that source,
     * else what the archive itself says.
     */
    private static String findPackageName(String apkPath) {
        PackageManager pm = context().getPackageManager();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo ai = info.applicationInfo;
            if (ai != null && (apkPath.equals(ai.sourceDir) || apkPath.equals(ai.publicSourceDir))) {
                return info.packageName;
            }
        }
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, 0);
        return archive == null ? null : archive.packageName;
    }

    @Override
    public void preloadAllApps() {
        load();
    }

    @Override
    public AppSetting findAppInfo(String pkg) {
        synchronized (this) {
            return copy(load().get(pkg));
        }
    }

    @Override
    public InstallResult installApp(String apkPath, int flags) {
        InstallResult result = new InstallResult();
        String packageName = TextUtils.isEmpty(apkPath) ? null : findPackageName(apkPath);
        if (packageName == null) {
            result.error = "no package at " + apkPath;
            Logger.warn(TAG, "installApp, " + result.error);
            return result;
        }
        result.packageName = packageName;
        synchronized (this) {
            AppSetting setting = load().get(packageName);
            if (setting == null) {
                setting = new AppSetting();
                setting.packageName = packageName;
                setting.time = System.currentTimeMillis();
                load().put(packageName, setting);
            }
            setting.apkPath = apkPath;
            setting.sourcePath = (flags & FLAG_SYSTEM) != 0 ? apkPath : null;
            setting.hidden = (flags & FLAG_HIDE) != 0;
            setting.recommended = (flags & FLAG_RECOMMENDED) != 0;
            setting.removed = false;
            save();
        }
        result.success = true;
        Logger.info(TAG, "installApp, pkg: %s, flags: %d", packageName, flags);
        notifyObservers(packageName, true);
        return result;
    }

    @Override
    public boolean uninstallApp(String packageName) {
        boolean removed;
        synchronized (this) {
            removed = load().remove(packageName) != null;
            if (removed) {
                save();
            }
        }
        if (removed) {
            Logger.info(TAG, "uninstallApp, pkg: %s", packageName);
            notifyObservers(packageName, false);
        }
        return removed;
    }

    /**
     * Copies of the settings, in a list the caller may change.
     */
    @Override
    public List<AppSetting> getAllApps() {
        synchronized (this) {
            List<AppSetting> list = new ArrayList<AppSetting>();
            for (AppSetting setting : load().values()) {
                list.add(copy(setting));
            }
            return list;
        }
    }

    @Override
    public int getAppCount() {
        synchronized (this) {
            return load().size();
        }
    }

    @Override
    public boolean isAppInstalled(String packageName) {
        synchronized (this) {
            return packageName != null && load().containsKey(packageName);
        }
    }

    @Override
    public void registerObserver(IAppObserver observer) {
        if (observer != null) {
            observers.register(observer);
        }
    }

    @Override
    public void unregisterObserver(IAppObserver observer) {
        if (observer != null) {
            observers.unregister(observer);
        }
    }

    /**
     * Takes the time of each given app (install time or the home screen's order weight); the
     * other fields of the given settings are not read.
     */
    @Override
    public void updateInstallTime(List<AppSetting> list) {
        if (list == null) {
            return;
        }
        synchronized (this) {
            boolean changed = false;
            for (AppSetting given : list) {
                AppSetting setting = given == null ? null : load().get(given.packageName);
                if (setting != null) {
                    setting.time = given.time;
                    changed = true;
                }
            }
            if (changed) {
                save();
            }
        }
    }

    private void notifyObservers(String packageName, boolean installed) {
        synchronized (observers) {
            int n = observers.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    if (installed) {
                        observers.getBroadcastItem(i).onAppInstalled(packageName);
                    } else {
                        observers.getBroadcastItem(i).onAppUninstalled(packageName);
                    }
                } catch (RemoteException e) {
                    Logger.warn(TAG, "observer failed: " + e);
                }
            }
            observers.finishBroadcast();
        }
    }
}
