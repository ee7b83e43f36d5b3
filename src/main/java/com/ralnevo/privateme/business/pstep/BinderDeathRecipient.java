/*
 * Linked to the service binder in PStepManager.getService, so that when the remote process dies
 * the client controller is told through onServiceDied.
 */
package com.ralnevo.privateme.business.pstep;

import android.os.IBinder;

import com.ralnevo.privateme.client.ClientController;

final class BinderDeathRecipient implements IBinder.DeathRecipient {

    final PStepManager manager;

    BinderDeathRecipient(PStepManager pstepManager) {
        manager = pstepManager;
    }

    @Override
    public final void binderDied() {
        ClientController.onServiceDied();
    }
}
