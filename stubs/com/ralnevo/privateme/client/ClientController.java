// Stand-in for the private space engine's client controller, which runs the engine's side of
// this process: the activity lifecycle hook, the links to the server and the apps' processes.
// The engine cannot run here; what the app asks of it is kept: the host's last activity and
// whether it is in the foreground (through the lifecycle hook), and stopping the apps that the
// stand-in started.
package com.ralnevo.privateme.client;

import android.app.Activity;
import android.os.RemoteException;

import com.ralnevo.privateme.client.hook.base.HookLifecycle;
import com.ralnevo.privateme.client.local.ActivityLauncher;
import com.ralnevo.privateme.helper.utils.Logger;

public final class ClientController {

    private static final String TAG = "ClientController";

    private static final ClientController instance = new ClientController();

    private static final HookLifecycle hookLifecycle = new HookLifecycle();

    public static ClientController getInstance() {
        return instance;
    }

    public static HookLifecycle getHookLifecycle() {
        return hookLifecycle;
    }

    /**
     * A call to the server failed; the engine would reconnect. Here it is only logged.
     */
    public static void onRemoteException(RemoteException e) {
        Logger.error(TAG, "remote call failed: " + e);
    }

    /**
     * The server process died; the engine would reconnect. Here it is only logged.
     */
    public static void onServiceDied() {
        Logger.warn(TAG, "service died");
    }

    /**
     * Stops every app of the space that runs.
     */
    public void killAll() {
        ActivityLauncher.getInstance().killAllApps();
    }

    /**
     * Stops the space before the app's data is wiped.
     */
    public void shutdown() {
        killAll();
    }

    public Activity getLastActivity() {
        return hookLifecycle.getLastActivity();
    }

    /**
     * The engine would pass the new locale on to the apps' processes; there are none here.
     */
    public void onLocaleChanged() {
        Logger.debug(TAG, "onLocaleChanged");
    }

    /**
     * Whether one of the host's activities is started.
     */
    public boolean isForeground() {
        return hookLifecycle.isForeground();
    }

    private ClientController() {
    }
}
