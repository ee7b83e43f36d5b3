package com.ralnevo.privateme.client.local;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.helper.compat.BundleHelper;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.server.DataManagerService;
import com.ralnevo.privateme.service.IDataManager;
import com.ralnevo.privateme.service.interfaces.IServiceFetcher;

/**
 * Typed settings store of the app. The values live in {@link DataManagerService} (shared
 * preferences of the process that runs BinderProvider): in that process it is called directly,
 * elsewhere through the "data" binder that BinderProvider hands out. Every getter answers 0,
 * false or null for a key never written. With no file given the default file is used.
 */
public final class DataManager {

    /**
     * Prefix of every log line this class writes.
     */
    private static final String TAG = "DataManager";

    /** Class name of the provider that hands out the service binders. */
    private static final String BINDER_PROVIDER = "com.ralnevo.privateme.server.BinderProvider";

    /** Key under which BinderProvider.call puts its service fetcher. */
    private static final String BINDER_KEY = "_PM_|_binder_";

    /** Extra preference files beside the default one. */
    public enum DATA_FILES {
        /**
         * The file name is the preference file the service opens, so renaming it orphans stored
         * values.
         */
        FILE_AD("pref_ad");

        final String fileName;

        DATA_FILES(String fileName) {
            this.fileName = fileName;
        }
    }

    private static final DataManager instance = new DataManager();

    /**
     * Cached binder; dropped on any RemoteException and refetched on the next call.
     */
    private IDataManager remote;

    private DataManager() {
    }

    public static DataManager getInstance() {
        return instance;
    }

    /**
     * A missing key or a failed call gives null, which parseBoolean reads as false.
     */
    public boolean getBoolean(String key, DATA_FILES... files) {
        return Boolean.parseBoolean(getValue(key, Boolean.class, files));
    }

    public void putBoolean(String key, boolean value, DATA_FILES... files) {
        setValue(key, String.valueOf(value), Boolean.class, files);
    }

    public String getString(String key, DATA_FILES... files) {
        return getValue(key, String.class, files);
    }

    public void putString(String key, String value, DATA_FILES... files) {
        setValue(key, value, String.class, files);
    }

    /**
     * A missing key, a failed call or a non-numeric value all answer 0.
     */
    public int getInt(String key, DATA_FILES... files) {
        String value = getValue(key, Integer.class, files);
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void putInt(String key, int value, DATA_FILES... files) {
        setValue(key, String.valueOf(value), Integer.class, files);
    }

    /**
     * As getInt: missing, failed or unparsable values answer 0L.
     */
    public long getLong(String key, DATA_FILES... files) {
        String value = getValue(key, Long.class, files);
        try {
            return value == null ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public void putLong(String key, long value, DATA_FILES... files) {
        setValue(key, String.valueOf(value), Long.class, files);
    }

    /**
     * Stores the value under the type it has: Boolean, Integer, Long, Float or String (anything
     * else as its string).
     */
    public void put(String key, Object value, DATA_FILES... files) {
        // Only these four types keep their class name; the service stores the type name beside the
        // text.
        if (value instanceof Boolean || value instanceof Integer || value instanceof Long
                || value instanceof Float) {
            setValue(key, String.valueOf(value), value.getClass(), files);
        } else {
            // Null is passed on as null rather than the text "null".
            setValue(key, value == null ? null : String.valueOf(value), String.class, files);
        }
    }

    /** Lock state kept by the daemon: 1 locked, 0 unlocked. */
    public int getLockState() {
        IDataManager service = getService();
        if (service != null) {
            try {
                return service.getLockStatus();
            } catch (RemoteException e) {
                onRemoteError(e);
            }
        }
        return 0;
    }

    public void setLockState(int lockState) {
        IDataManager service = getService();
        if (service != null) {
            try {
                service.setLockStatus(lockState);
            } catch (RemoteException e) {
                onRemoteError(e);
            }
        }
    }

    /** Tells the service which app is being launched; null clears it. */
    public void setLaunchAppPkg(String packageName) {
        IDataManager service = getService();
        if (service != null) {
            try {
                service.setLaunchAppPkg(packageName);
            } catch (RemoteException e) {
                onRemoteError(e);
            }
        }
    }

    private String getValue(String key, Class<?> type, DATA_FILES... files) {
        IDataManager service = getService();
        if (service != null) {
            try {
                // Only the first file given is used; any further ones are ignored.
                if (files == null || files.length == 0) {
                    return service.getValue(key, type.getName());
                }
                return service.getValueInFile(files[0].fileName, key, type.getName());
            } catch (RemoteException e) {
                onRemoteError(e);
            }
        }
        return null;
    }

    private void setValue(String key, String value, Class<?> type, DATA_FILES... files) {
        IDataManager service = getService();
        if (service != null) {
            try {
                if (files == null || files.length == 0) {
                    service.setValue(key, value, type.getName());
                } else {
                    service.setValueInFile(files[0].fileName, key, value, type.getName());
                }
            } catch (RemoteException e) {
                onRemoteError(e);
            }
        }
    }

    /**
     * Synchronized with getService so the cache is not cleared while another thread sets it.
     */
    private synchronized void onRemoteError(RemoteException e) {
        Logger.error(TAG, "data service failed: " + e);
        remote = null;
    }

    /**
     * The service of this process when it runs here; else the binder fetched from BinderProvider;
     * when the provider has no data service (the engine is not set up) a local one is started.
     */
    private synchronized IDataManager getService() {
        DataManagerService local = DataManagerService.get();
        if (local != null) {
            return local;
        }
        // A dead binder (its process gone) is never reused; it is fetched again.
        if (remote != null && remote.asBinder().isBinderAlive()) {
            return remote;
        }
        remote = null;
        Context context = PrivateApp.getContext();
        try {
            // A null context throws here, is caught below, and ends at the null check.
            String authority = findBinderAuthority(context);
            if (authority != null) {
                // "@" is the call method BinderProvider answers with the fetcher bundle.
                Bundle bundle = context.getContentResolver().call(Uri.parse("content://" + authority),
                        "@", null, null);
                IBinder fetcherBinder = bundle == null ? null : BundleHelper.getBinder(bundle, BINDER_KEY);
                if (fetcherBinder != null) {
                    IBinder binder = IServiceFetcher.Stub.asInterface(fetcherBinder).getService("data");
                    if (binder != null) {
                        remote = IDataManager.Stub.asInterface(binder);
                        return remote;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "getService, binder fetch failed: " + e);
        }
        // Without a context no local service can be started.
        if (context == null) {
            return null;
        }
        // Starts the service in this process, so later calls take the local branch at the top.
        DataManagerService.systemReady(context);
        return DataManagerService.get();
    }

    private static String findBinderAuthority(Context context) throws PackageManager.NameNotFoundException {
        // Looks up the provider by class name in this package, since the authority may differ per
        // build.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PROVIDERS);
        if (info.providers != null) {
            for (ProviderInfo provider : info.providers) {
                if (BINDER_PROVIDER.equals(provider.name)) {
                    return provider.authority;
                }
            }
        }
        return null;
    }
}
