package com.ralnevo.privateme;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ralnevo.privateme.helper.utils.Logger;

/**
 * Keeps the process that runs BinderProvider alive, and with it the state that lives only in
 * memory: the lock status, which is lost (back to unlocked) when the process dies.
 */
public class DaemonService extends Service {

    /**
     * Read on any thread; volatile makes a value written by setLockStatus visible at once. After
     * the process is restarted it reads 0, unlocked.
     */
    private static final String TAG = "DaemonService";

    /**
     * 1 locked, 0 unlocked.
     */
    private static volatile int lockStatus;

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, DaemonService.class));
        } catch (Exception e) {
            // Android 8 and later refuse to start a service while the app is in the background.
            Logger.warn(TAG, "start failed: " + e);
        }
    }

    public static int getLockStatus() {
        return lockStatus;
    }

    public static void setLockStatus(int status) {
        lockStatus = status;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarted by the system after it kills the process.
        return START_STICKY;
    }

    /**
     * Started only, never bound: returning null refuses every bind.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
