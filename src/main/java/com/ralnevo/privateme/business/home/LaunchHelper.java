/*
 * Singleton that reports the outcome of launching a hidden app, plus static helpers that keep a
 * per-package launch status record. The send methods broadcast the LAUNCH_HIDE_APP action, which
 * LoadingWindow's receiver registers for, with an outcome extra and the package set through
 * setPackageName. sendLaunchSuccess also bumps one of two success counters chosen by rating flags.
 * The record is a JSON object stored as a string under key_launch_app_crash_record, mapping
 * package name to status: markLaunchPending writes 1, markLaunchRetry overwrites an existing entry
 * with 2, consumeLaunchRecord turns 1 into 0, and clearLaunchRecord deletes the entry.
 */
package com.ralnevo.privateme.business.home;

import android.content.Intent;
import android.text.TextUtils;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.client.local.DataManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class LaunchHelper {

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static LaunchHelper instance = new LaunchHelper();

    /**
     * Package of the app currently being launched, carried by every broadcast; it stays null until
     * setPackageName is called.
     */
    private String packageName;

    public static LaunchHelper getInstance() {
        return instance;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns false when either name is null or empty, so two empty names never match.
     */
    public final boolean isCurrentPackage(String packageName) {
        return !TextUtils.isEmpty(this.packageName) && !TextUtils.isEmpty(packageName)
                && packageName.equals(this.packageName);
    }

    public final void sendLaunchSuccess() {
        Intent broadcast = new Intent("com.ralnevo.privateme.LAUNCH_HIDE_APP");
        broadcast.putExtra("launch_extra", "launch_app_suc");
        broadcast.putExtra("package_name", packageName);
        // setPackage limits delivery to receivers inside this app.
        broadcast.setPackage(PrivateApp.getContext().getPackageName());
        PrivateApp.getContext().sendBroadcast(broadcast);

        DataManager dataManager = DataManager.getInstance();
        // update success count
        if (!dataManager.getBoolean("key_show_rating")) {
            int success = dataManager.getInt("key_launch_app_success_record");
            success = success + 1;
            dataManager.putInt("key_launch_app_success_record", success, new DataManager.DATA_FILES[0]);
        } else if (!dataManager.getBoolean("key_click_rating")
                && dataManager.getInt("key_version_rating") <= 0) {
            int success = dataManager.getInt("key_launch_success_new");
            success = success + 1;
            dataManager.putInt("key_launch_success_new", success, new DataManager.DATA_FILES[0]);
        }
    }

    public final void sendLaunchFail() {
        Intent broadcast = new Intent("com.ralnevo.privateme.LAUNCH_HIDE_APP");
        broadcast.putExtra("launch_extra", "launch_app_fail");
        broadcast.putExtra("package_name", packageName);
        broadcast.setPackage(PrivateApp.getContext().getPackageName());
        PrivateApp.getContext().sendBroadcast(broadcast);
    }

    public final void sendProcDeathFail() {
        Intent broadcast = new Intent("com.ralnevo.privateme.LAUNCH_HIDE_APP");
        broadcast.putExtra("launch_extra", "launch_app_proc_dea_fail");
        broadcast.putExtra("package_name", packageName);
        broadcast.setPackage(PrivateApp.getContext().getPackageName());
        PrivateApp.getContext().sendBroadcast(broadcast);
    }

    /**
     * Promotes an existing entry to status 2 whatever its current value; a package with no entry
     * gets nothing and nothing is written. For example, {"a":1} becomes {"a":2}, while for "b" the
     * stored string is unchanged.
     */
    public static void markLaunchRetry(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            final DataManager dataManager = DataManager.getInstance();
            // A missing or empty string starts a fresh object. Malformed JSON throws
            // JSONException, which is only printed, leaving the stored record unchanged.
            String jsonStr = dataManager.getString("key_launch_app_crash_record", new DataManager.DATA_FILES[0]);

            try {
                JSONObject jsonObject;
                if (TextUtils.isEmpty(jsonStr)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(jsonStr);
                }

                // isNull is true both for a missing key and for an explicit JSON null.
                if (!jsonObject.isNull(packageName)) {
                    jsonObject.put(packageName, 2);
                } else {
                    return;
                }
                DataManager.getInstance().putString("key_launch_app_crash_record", jsonObject.toString(),
                        new DataManager.DATA_FILES[0]);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records status 1 only for a package with no entry yet, so an existing 0 or 2 is never reset.
     * For example, an empty store becomes {"a":1}, and a second call is a no-op.
     */
    public static void markLaunchPending(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            final DataManager dataManager = DataManager.getInstance();
            String jsonStr = dataManager.getString("key_launch_app_crash_record", new DataManager.DATA_FILES[0]);

            try {
                JSONObject jsonObject;
                if (TextUtils.isEmpty(jsonStr)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(jsonStr);
                }

                if (jsonObject.isNull(packageName)) {
                    jsonObject.put(packageName, 1);
                } else {
                    return;
                }

                DataManager.getInstance().putString("key_launch_app_crash_record", jsonObject.toString(),
                        new DataManager.DATA_FILES[0]);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing is written when no record string exists; otherwise the object is rewritten even if
     * the package had no entry.
     */
    public static void clearLaunchRecord(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            final DataManager dataManager = DataManager.getInstance();
            String jsonStr = dataManager.getString("key_launch_app_crash_record", new DataManager.DATA_FILES[0]);

            try {
                if (!TextUtils.isEmpty(jsonStr)) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (!jsonObject.isNull(packageName)) {
                        jsonObject.remove(packageName);
                    }

                    DataManager.getInstance().putString("key_launch_app_crash_record", jsonObject.toString(),
                            new DataManager.DATA_FILES[0]);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true once per pending mark, changing status 1 to 0 and saving it. Status 0 or 2, a
     * non-numeric value (optInt gives 0), a missing entry, an empty store or malformed JSON all
     * return false without writing. For example, {"a":1} returns true and leaves {"a":0}; a second
     * call returns false.
     */
    public static boolean consumeLaunchRecord(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            final DataManager dataManager = DataManager.getInstance();
            String jsonStr = dataManager.getString("key_launch_app_crash_record", new DataManager.DATA_FILES[0]);

            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (!jsonObject.isNull(packageName)) {
                        int status = jsonObject.optInt(packageName);
                        boolean shouldUpdate = status == 1;
                        if (shouldUpdate) {
                            jsonObject.put(packageName, 0);
                            DataManager.getInstance().putString("key_launch_app_crash_record",
                                    jsonObject.toString(), new DataManager.DATA_FILES[0]);
                        }
                        return shouldUpdate;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
