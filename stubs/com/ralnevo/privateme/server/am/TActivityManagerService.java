// Stand-in for the private space engine's virtual activity manager service, registered as
// "activity". The engine cannot start the apps' processes here, so there is no app client to
// find; the usage the clients report is added up per package.
package com.ralnevo.privateme.server.am;

import android.content.Context;
import android.os.Binder;
import android.os.RemoteException;

import com.ralnevo.privateme.client.AppClient;
import com.ralnevo.privateme.helper.proto.AppUsage;

import java.util.HashMap;
import java.util.Map;

public final class TActivityManagerService extends Binder {

    private static final TActivityManagerService sService = new TActivityManagerService();

    public static TActivityManagerService get() {
        return sService;
    }

    public static void systemReady(Context context) {
    }

    /** Reported use in milliseconds, by package. */
    private final Map<String, Long> usedTimes = new HashMap<String, Long>();

    private TActivityManagerService() {
    }

    /**
     * The client of the app process that runs for the user; none runs here.
     */
    public AppClient findAppClient(int userId) {
        return null;
    }

    public synchronized void reportAppUsage(AppUsage usage) throws RemoteException {
        if (usage == null || usage.packageName == null) {
            return;
        }
        Long time = usedTimes.get(usage.packageName);
        usedTimes.put(usage.packageName, (time == null ? 0L : time) + usage.usedTime);
    }
}
