/*
 * Tracks per-app notification state in one SharedPreferences file instead of holding the
 * notifications themselves. Enqueueing only raises a counter keyed by user id and package, and
 * reading or clearing works on that counter alone. Per-app enable and cover-enable flags reuse the
 * same key with a suffix. The cover message, icon name and used flag are single entries shared by
 * every app and user. The cover icon bitmap is decoded once and kept in memory until the icon name
 * changes. systemReady creates one instance, which is reached through get().
 */
package com.ralnevo.privateme.server;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.client.local.PackageVisibility;
import com.ralnevo.privateme.helper.proto.AppSetting;
import com.ralnevo.privateme.helper.utils.BitmapUtils;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.service.INotificationManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class NotificationManagerService extends INotificationManager.Stub {

    private static final String TAG = PackageVisibility.class.getSimpleName();

    public static final String PREF_NAME = "notification";
    private static final AtomicReference<NotificationManagerService> sService = new AtomicReference<>();

    /**
     * Synchronized together with the null check, so only the first context passed in is used.
     */
    public static synchronized void systemReady(Context context) {
        if (sService.get() == null) {
            new NotificationManagerService().onCreate(context);
        }
    }

    public static NotificationManagerService get() {
        return sService.get();
    }

    private SharedPreferences preferences;

    public void onCreate(Context context) {
        sService.set(this);
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void enqueueNotification(String packageName, Notification notification, int userId)
            throws RemoteException {

        // An unseen key starts at 0. For example, user 0 and package "com.a" use key "0_com.a",
        // and a third enqueue stores 3.
        int count = preferences.getInt(getKey(userId, packageName), 0);
        count++;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(getKey(userId, packageName), count);
        editor.apply();
        Logger.debug(TAG, "enqueueNotification, pkg: %s, count: %d", packageName, count);
    }

    @Override
    public List<Notification> getNotifications(String packageName, int userId) throws RemoteException {
        return null;
    }

    @Override
    public int getNotificationCount(String packageName, int userId) throws RemoteException {
        int count = preferences.getInt(getKey(userId, packageName), 0);
        Logger.debug(TAG, "getNotificationCount, pkg: %s, count: %d", packageName, count);
        return count;
    }

    @Override
    public void clearNotification(String packageName, int userId) throws RemoteException {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(getKey(userId, packageName));
        editor.apply();
    }

    @Override
    public void setNotificationEnable(String packageName, boolean enable, int userId)
            throws RemoteException {
        // Writes only when the value differs. A missing key counts as enabled, so enabling an app
        // that has never been set writes nothing.
        String suffixKey = getSuffixKey(userId, packageName, KEY_ENABLE);
        boolean currentStatus = preferences.getBoolean(suffixKey, true);
        if (currentStatus != enable) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(getSuffixKey(userId, packageName, KEY_ENABLE), enable);
            editor.apply();
        }
    }

    @Override
    public boolean getNotificationEnable(String packageName, int userId) throws RemoteException {
        // A null or empty package name gives false. An app setting with the same package name that
        // is marked disabled gives false. Otherwise the stored flag is returned, defaulting to
        // true.
        List<AppSetting> appSettings;
        if (!TextUtils.isEmpty(packageName)) {
            appSettings = AppInterface.getInstance().getAppSettings();
            for (AppSetting appSetting : appSettings) {
                if (!packageName.equals(appSetting.packageName)) {
                    continue;
                }
                if (appSetting.disabled) {
                    return false;
                }
                // Only the first setting with this package name is checked.
                break;
            }
            return preferences.getBoolean(getSuffixKey(userId, packageName, KEY_ENABLE), true);
        }
        return false;
    }

    /**
     * The two suffixes are appended to "userId_package". The three cover_ names are used as whole
     * keys, with no user or package in them.
     */
    private static final String KEY_ENABLE = "_enable";
    private static final String KEY_COVER_ENABLE = "_cover_enable";
    private static final String KEY_COVER_MESSAGE = "cover_message";
    private static final String KEY_COVER_ICON = "cover_icon";
    private static final String KEY_COVER_USED = "cover_used";

    @Override
    public boolean getNotificationCoverEnable(String packageName, int userId) throws RemoteException {
        // Cover is off by default for each user and package pair.
        return preferences.getBoolean(getSuffixKey(userId, packageName, KEY_COVER_ENABLE), false);
    }

    @Override
    public void setNotificationCoverEnable(boolean enable, String packageName, int userId)
            throws RemoteException {
        preferences.edit().putBoolean(getSuffixKey(userId, packageName, KEY_COVER_ENABLE), enable).apply();
    }

    @Override
    public String getNotificationCoverMessage(String packageName, int userId) throws RemoteException {
        // Package and user are not part of the key, so every caller gets the same message.
        return preferences.getString(KEY_COVER_MESSAGE, null);
    }

    @Override
    public String getNotificationCoverIcon(String packageName, int userId) throws RemoteException {
        return preferences.getString(KEY_COVER_ICON, null);
    }

    /**
     * Cached cover bitmap, shared by all packages and users.
     */
    private Bitmap mCoverIcon;

    @Override
    public Bitmap getNotificationCoverIconBitmap(String packageName, int userId) throws RemoteException {
        if (mCoverIcon == null) {
            try {
                String coverIcon = getNotificationCoverIcon(packageName, userId);
                // A missing name, or a name equal to this app's own package name, skips asset
                // decoding and leads to the default icon below.
                if (coverIcon != null && !coverIcon.equals(AppInterface.getInstance().getPackageName())) {
                    mCoverIcon = BitmapUtils.decodeAsset(AppInterface.getInstance().getContext(), "cover/" + coverIcon);
                }
            } catch (Throwable e) {
            }
        }

        // Falls back to the default notification icon when it is a BitmapDrawable. Otherwise null
        // is returned, and the next call tries again.
        if (mCoverIcon == null) {
            Drawable drawable = PrivateApp.getContext().getResources().getDrawable(R.mipmap.noti_default_icon);
            if (drawable instanceof BitmapDrawable) {
                mCoverIcon = ((BitmapDrawable) drawable).getBitmap();
            }
        }
        return mCoverIcon;
    }

    @Override
    public void setNotificationCoverMessage(String msg, String packageName, int userId)
            throws RemoteException {
        preferences.edit().putString(KEY_COVER_MESSAGE, msg).apply();
    }

    @Override
    public void setNotificationCoverIcon(String icon, String packageName, int userId)
            throws RemoteException {
        // The old name is read before the write so a change can be seen. A change, or no earlier
        // name, drops the cached bitmap and reloads it at once.
        String oldIcon = getNotificationCoverIcon(packageName, userId);
        preferences.edit().putString(KEY_COVER_ICON, icon).apply();
        if (oldIcon == null || !oldIcon.equals(icon)) {
            mCoverIcon = null;
            getNotificationCoverIconBitmap(packageName, userId);
        }
    }

    @Override
    public boolean isCoverUsed(int userId) throws RemoteException {
        return preferences.getBoolean(KEY_COVER_USED, false);
    }

    @Override
    public void setCoverUsed(boolean used, int userId) throws RemoteException {
        preferences.edit().putBoolean(KEY_COVER_USED, used).apply();
    }

    /**
     * Builds keys like "5_com.example" for user 5. All per-app counters and flags start with this
     * prefix.
     */
    private String getKey(int userId, String packageName) {
        return userId + "_" + packageName;
    }

    private String getSuffixKey(int userId, String pkg, String suffix) {
        return getKey(userId, pkg) + suffix;
    }
}
