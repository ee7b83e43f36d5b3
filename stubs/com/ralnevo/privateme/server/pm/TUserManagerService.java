// Stand-in for the private space engine's virtual user manager service, registered as "user".
// The engine cannot run here; the space has its one user, 0.
package com.ralnevo.privateme.server.pm;

import android.os.Binder;

public final class TUserManagerService extends Binder {

    private static final TUserManagerService sService = new TUserManagerService();

    public static TUserManagerService get() {
        return sService;
    }

    private TUserManagerService() {
    }
}
