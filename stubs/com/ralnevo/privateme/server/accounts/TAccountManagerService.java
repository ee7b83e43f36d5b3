// Stand-in for the private space engine's virtual account manager service, registered as
// "account". The engine cannot run here, so the space has no accounts.
package com.ralnevo.privateme.server.accounts;

import android.os.Binder;

public final class TAccountManagerService extends Binder {

    private static final TAccountManagerService sService = new TAccountManagerService();

    public static TAccountManagerService get() {
        return sService;
    }

    public static void systemReady() {
    }

    private TAccountManagerService() {
    }
}
