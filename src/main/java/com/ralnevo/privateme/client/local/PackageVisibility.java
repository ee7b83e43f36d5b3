package com.ralnevo.privateme.client.local;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.server.NotificationManagerService;
import com.ralnevo.privateme.service.INotificationManager;
import com.ralnevo.privateme.service.interfaces.IServiceFetcher;

/**
 * Client side of the notification service: how each app of the private space shows its
 * notifications (normal, hidden or behind a cover), the cover's message and icon, and the unread
 * counts. Everything is read from and written to {@link NotificationManagerService}; in its own
 * process it is called directly, elsewhere through the "notification" binder that BinderProvider
 * hands out. Failed calls answer 0, false or null.
 */
public final class PackageVisibility {

    private static final String TAG = "PackageVisibility";

    /** Class name of the provider that hands out the service binders. */
    private static final String BINDER_PROVIDER = "com.ralnevo.privateme.server.BinderProvider";

    /** Key under which BinderProvider.call puts its service fetcher. */
    private static final String BINDER_KEY = "_PM_|_binder_";

    private static final PackageVisibility instance = new PackageVisibility();

    private INotificationManager remote;

    private PackageVisibility() {
    }

    public static PackageVisibility getInstance() {
        return instance;
    }

    /**
     * Notifications of the app are shown as they are.
     */
    public boolean isNormalApp(String packageName, int userId) {
        // Same answer as isNotificationEnabled; false also when the service cannot be reached.
        return isNotificationEnabled(packageName, userId);
    }

    /**
     * Notifications of the app are shown behind the cover.
     */
    public boolean isPretendApp(String packageName, int userId) {
        // Same answer as isNotificationCoverEnabled; false when the service cannot be reached.
        return isNotificationCoverEnabled(packageName, userId);
    }

    public boolean isNotificationEnabled(String packageName, int userId) {
        INotificationManager service = getService();
        if (service != null) {
            try {
                return service.getNotificationEnable(packageName, userId);
            } catch (RemoteException e) {
                onRemoteError(e);
            }
        }
        return false;
    }

    public boolean isNotificationCoverEnabled(String packageName, int userId) {
        INotificationManager service = getService();
        if (service != null) {
            try {
                return service.getNotificationCoverEnable(packageName, userId);
            } catch (RemoteException e) {
                onRemoteError(e);
            }
        }
        return false;
    }

    /**
     * Notifications the app posted that were not read yet.
     */
    public int getUnreadCount(String packageName, int userId) {
        // 0 when the count is unknown because the service failed.
        INotificationManager service = getService();
        if (service != null) {
            try {
                return service.getNotificationCount(packageName, userId);
            } catch (RemoteException e) {
                onRemoteError(e);
            }
        }
        return 0;
    }

    public String getNotificationCoverMessage(String packageName, int userId) {
        INotificationManager service = getService();
        if (service != null) {
            try {
                return service.getNotificationCoverMessage(packageName, userId);
            } catch (RemoteException e) {
                onRemoteError(e);
            }
        }
        return null;
    }

    /**
     * The cover icon as a bitmap: the chosen one, or the default icon.
     */
    public Bitmap getNotificationCoverIcon(String packageName, int userId) {
        INotificationManager service = getService();
        if (service != null) {
            try {
                // The bitmap is parcelled across binder, so its size counts against the
                // transaction limit.
                return service.getNotificationCoverIconBitmap(packageName, userId);
            } catch (RemoteException e) {
                onRemoteError(e);
            }
        }
        return null;
    }

    /**
     * The name of the chosen cover icon; the host's package name stands for the default icon.
     */
    public String getNotificationCoverIconName(String packageName, int userId) {
        INotificationManager service = getService();
        if (service != null) {
            try {
                // Compare with the host's package name to detect the default icon.
                return service.getNotificationCoverIcon(packageName, userId);
            } catch (RemoteException e) {
                onRemoteError(e);
            }
        }
        return null;
    }

    /**
     * Whether the cover was set up once, so the set-up prompt is not shown again.
     */
    public boolean isCoverConfigured(int userId) {
        INotificationManager service = getService();
        if (service != null) {
            try {
                return service.isCoverUsed(userId);
            } catch (RemoteException e) {
                onRemoteError(e);
            }
        }
        return false;
    }

    public void setCoverConfigured(boolean configured, int userId) {
        INotificationManager service = getService();
        if (service != null) {
            try {
                service.setCoverUsed(configured, userId);
            } catch (RemoteException e) {
                onRemoteError(e);
            }
        }
    }

    /**
     * Drops the cached binder so the next getService fetches a fresh one.
     */
    private synchronized void onRemoteError(RemoteException e) {
        Logger.error(TAG, "notification service failed: " + e);
        remote = null;
    }

    /**
     * The service of this process when it runs here; else the binder fetched from BinderProvider;
     * when the provider has no notification service (the engine is not set up) the service is
     * started here, on the same preferences.
     */
    public synchronized INotificationManager getService() {
        NotificationManagerService local = NotificationManagerService.get();
        if (local != null) {
            return local;
        }
        // Only a live binder is reused; a dead one falls through to a fresh fetch.
        if (remote != null && remote.asBinder().isBinderAlive()) {
            return remote;
        }
        remote = null;
        Context context = PrivateApp.getContext();
        // Unlike DataManager, the context is checked before the provider lookup.
        if (context == null) {
            return null;
        }
        try {
            String authority = findBinderAuthority(context);
            if (authority != null) {
                // "@" is the method BinderProvider.call answers with the fetcher bundle.
                Bundle bundle = context.getContentResolver().call(Uri.parse("content://" + authority),
                        "@", null, null);
                IBinder fetcherBinder = bundle == null ? null : bundle.getBinder(BINDER_KEY);
                if (fetcherBinder != null) {
                    // "notification" is the name BinderProvider registers this service under.
                    IBinder binder = IServiceFetcher.Stub.asInterface(fetcherBinder).getService("notification");
                    if (binder != null) {
                        remote = INotificationManager.Stub.asInterface(binder);
                        return remote;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "getService, binder fetch failed: " + e);
        }
        // Starts the service in this process, so the next call returns it from the first branch.
        NotificationManagerService.systemReady(context);
        return NotificationManagerService.get();
    }

    private static String findBinderAuthority(Context context) throws PackageManager.NameNotFoundException {
        // The provider is found by its class name because its authority depends on the package.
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
