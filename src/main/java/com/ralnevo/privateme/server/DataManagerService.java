/*
 * Serves a remote key/value store backed by SharedPreferences. Callers pass each value as a
 * string, together with a boxed-type class name that chooses how it is written and read back.
 * systemReady creates one instance, which is reached through get(). Preference files are opened on
 * first use and cached by file name. Lock status and the launch package are not stored here; those
 * calls are forwarded to DaemonService and LaunchHelper.
 */
package com.ralnevo.privateme.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.ralnevo.privateme.DaemonService;
import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.home.LaunchHelper;
import com.ralnevo.privateme.service.IDataManager;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public class DataManagerService extends IDataManager.Stub {

    public static final String PREF_NAME = "pref_data";

    /**
     * Holds the single instance. It is null until systemReady has run.
     */
    private static final AtomicReference<DataManagerService> sService = new AtomicReference<>();

    public static DataManagerService get() {
        return sService.get();
    }

    /**
     * Synchronized together with the null check, so repeated calls create only one instance and
     * ignore later contexts.
     */
    public static synchronized void systemReady(Context context) {
        if (sService.get() == null) {
            new DataManagerService().onCreate(context);
        }
    }

    private Context appContext;
    private HashMap<String, SharedPreferences> cachedPrefs;

    /**
     * The default file is cached up front, so only other file names go through the lookup in
     * getPrefByName.
     */
    public void onCreate(Context context) {
        cachedPrefs = new HashMap<>();
        cachedPrefs.put(PREF_NAME, context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE));
        sService.set(this);
        appContext = context.getApplicationContext();
    }


    @Override
    public void setValue(String key, String value, String type) throws RemoteException {
        setValueInFile(PREF_NAME, key, value, type);
    }

    @Override
    public String getValue(String key, String type) throws RemoteException {
        return getValueInFile(PREF_NAME, key, type);
    }

    @Override
    public void setValueInFile(String preferencesName, String key, String value, String type)
            throws RemoteException {
        SharedPreferences.Editor edit = getPrefByName(preferencesName).edit();
        boolean hasException = false;
        try {
            // Type is compared with full class names such as "java.lang.Integer", and any other
            // name falls through to float. For example, Integer with "12" stores int 12. Integer
            // with "abc" throws NumberFormatException, so nothing is saved. Boolean never throws:
            // "yes" stores false.
            if (type.equals(Integer.class.getName())) {
                edit.putInt(key, Integer.valueOf(value));
            } else if (type.equals(Long.class.getName())) {
                edit.putLong(key, Long.valueOf(value));
            } else if (type.equals(String.class.getName())) {
                edit.putString(key, value);
            } else if (type.equals(Boolean.class.getName())) {
                edit.putBoolean(key, Boolean.valueOf(value));
            } else {
                edit.putFloat(key, Float.valueOf(value));
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
            hasException = true;
        }
        // On a parse failure the editor is left without apply, so none of the edit is written.
        if(!hasException)
            edit.apply();
    }

    @Override
    public String getValueInFile(String preferencesName, String key, String type)
            throws RemoteException {
        SharedPreferences sharedPreferences = getPrefByName(preferencesName);
        String toReturn = null;
        try {
            // Missing keys read back as the defaults "0", "0", null, "false" or "0.0", depending
            // on the type. Any unknown type name is read as a float.
            if (type.equals(Integer.class.getName())) {
                toReturn = String.valueOf(sharedPreferences.getInt(key, 0));
            } else if (type.equals(Long.class.getName())) {
                toReturn = String.valueOf(sharedPreferences.getLong(key, 0));
            } else if (type.equals(String.class.getName())) {
                toReturn = sharedPreferences.getString(key, null);
            } else if (type.equals(Boolean.class.getName())) {
                toReturn = String.valueOf(sharedPreferences.getBoolean(key, false));
            } else {
                toReturn = String.valueOf(sharedPreferences.getFloat(key, 0.0f));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            toReturn = null;
        }
        return toReturn;
    }

    /**
     * Looks the file up in the cache by name. On a miss it opens the file through PrivateApp's
     * context when that is set, or otherwise through the application context saved in onCreate,
     * then caches it.
     */
    private SharedPreferences getPrefByName(String prefName) {
        SharedPreferences sharedPreferences = cachedPrefs.get(prefName);
        if (sharedPreferences == null) {

            Context privateApp = PrivateApp.getContext();
            Context context = privateApp == null ? appContext : privateApp;

            sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            cachedPrefs.put(prefName, sharedPreferences);
        }
        return sharedPreferences;
    }

    @Override
    public int getLockStatus() throws RemoteException {
        return DaemonService.getLockStatus();
    }

    @Override
    public void setLockStatus(int lockStatus) throws RemoteException {
        DaemonService.setLockStatus(lockStatus);
    }

    @Override
    public void setLaunchAppPkg(String packageName) throws RemoteException{
        LaunchHelper.getInstance().setPackageName(packageName);
    }
}
