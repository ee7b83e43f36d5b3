// Stand-in for the private space engine's virtual package manager service, registered as
// "package". The engine cannot run here; package questions about the space are answered on the
// client side by VirtualPackageManager from the app manager's list.
package com.ralnevo.privateme.server.pm;

import android.os.Binder;

public final class TPackageManagerService extends Binder {

    private static final TPackageManagerService sService = new TPackageManagerService();

    public static TPackageManagerService get() {
        return sService;
    }

    public static void systemReady() {
    }

    private TPackageManagerService() {
    }
}
