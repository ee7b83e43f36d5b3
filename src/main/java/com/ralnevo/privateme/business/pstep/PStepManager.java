/*
 * Process-wide singleton that forwards component lifecycle events and floating-button commands to
 * a remote PStepInterface, which it obtains as a binder from PStepProvider. Every remote call goes
 * through getService, which fetches and caches the interface on first use and signals a dead
 * service when none is available. Remote failures are never thrown to callers. Each forwarding
 * method passes the RemoteException to ClientController.onRemoteException and logs it, so
 * isOptimized then simply returns false.
 */
package com.ralnevo.privateme.business.pstep;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.ralnevo.privateme.client.ClientController;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.compat.BundleHelper;
import com.ralnevo.privateme.helper.utils.Logger;

public class PStepManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static PStepManager instance = new PStepManager();
    /**
     * Cached remote interface; null until getService first finds a binder in the provider's
     * bundle.
     */
    private PStepInterface pstepInterface;

    public static PStepManager getInstance() {
        return instance;
    }

    /**
     * Once an interface is cached it is reused. Otherwise it reads the provider's bundle, takes
     * the binder stored under binder_interface, links a death recipient to it and wraps it with
     * Stub.asInterface. If the bundle or the binder is absent, the cache stays null and the next
     * call tries again.
     */
    private PStepInterface getService() {
        if (this.pstepInterface == null) {
            // Locking on the class object serialises the provider lookup across threads.
            synchronized (PStepManager.class) {
                Bundle bundle = PStepProvider.getInterfaceBundle();
                if (bundle != null) {
                    IBinder pstepBinder = BundleHelper.getBinder(bundle, "binder_interface");
                    if (pstepBinder != null) {
                        try {
                            // A linkToDeath failure is only printed; the interface is still cached
                            // and returned.
                            pstepBinder.linkToDeath(new BinderDeathRecipient(this), 0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        pstepInterface = PStepInterface.Stub.asInterface(pstepBinder);
                    }
                }
            }
        }
        // Any call that ends without an interface also reports the service as dead, so a missing
        // provider bundle triggers onServiceDied on every forwarding call.
        if (pstepInterface == null) {
            ClientController.onServiceDied();
        }
        return pstepInterface;
    }

    /**
     * Calls getService twice, once to test and once to invoke; once the first call has cached the
     * interface, the second returns that same object.
     */
    public final void notifyComponentStart(ComponentName name, int userId) {
        if (getService() != null) {
            try {
                getService().onComponentStart(name, userId);
            } catch (RemoteException e) {
                ClientController.onRemoteException(e);
                Logger.debug("PrivateStep", "onComponentStart, ex: %s", new Object[]{e.getMessage()});
            }
        }
    }

    public final void notifyComponentPause(ComponentName name, int userId) {
        if (getService() != null) {
            try {
                getService().onComponentPause(name, userId);
            } catch (RemoteException e) {
                ClientController.onRemoteException(e);
                Logger.debug("PrivateStep", "onComponentPause, ex: %s", new Object[]{e.getMessage()});
            }
        }
    }

    public final void notifyComponentResume(ComponentName name, int userId) {
        if (getService() != null) {
            try {
                getService().onComponentResume(name, userId);
            } catch (RemoteException e) {
                ClientController.onRemoteException(e);
                Logger.debug("PrivateStep", "onComponentResume, ex: %s", new Object[]{e.getMessage()});
            }
        }
    }

    public final void notifyComponentStop(ComponentName name, int userId) {
        // Unlike the notify methods above, this one and the methods below fetch the service once
        // and skip the call when it is missing.
        try {
            PStepInterface service = getService();
            if (service != null) {
                service.onComponentStop(name, userId);
            }
        } catch (RemoteException e) {
            ClientController.onRemoteException(e);
            Logger.debug("PrivateStep", "onComponentStop, ex: %s", new Object[]{e.getMessage()});
        }
    }

    /**
     * attach, detach, hide and resetState follow the notifyComponentStop pattern: when no service
     * is available they do nothing beyond the onServiceDied signal from getService.
     */
    public final void attach() {
        try {
            PStepInterface service = getService();
            if (service != null) {
                service.attach();
            }
        } catch (RemoteException e) {
            ClientController.onRemoteException(e);
            Logger.debug("PrivateStep", "attach, ex: %s", new Object[]{e.getMessage()});
        }
    }

    public final void detach() {
        try {
            PStepInterface service = getService();
            if (service != null) {
                service.detach();
            }
        } catch (RemoteException e) {
            ClientController.onRemoteException(e);
            Logger.debug("PrivateStep", "detach, ex: %s", new Object[]{e.getMessage()});
        }
    }

    public final void hide() {
        try {
            PStepInterface service = getService();
            if (service != null) {
                service.hide();
            }
        } catch (RemoteException e) {
            ClientController.onRemoteException(e);
            Logger.debug("PrivateStep", "hide, ex: %s", new Object[]{e.getMessage()});
        }
    }

    /**
     * Reads a locally stored flag instead of asking the service; PStepToggleListener writes it
     * true when it detaches and false when it attaches.
     */
    public static boolean isPStepClosed() {
        return DataManager.getInstance().getBoolean("pstep_closed");
    }

    public final void resetState() {
        try {
            PStepInterface service = getService();
            if (service != null) {
                service.resetState();
            }
        } catch (RemoteException e) {
            ClientController.onRemoteException(e);
            Logger.debug("PrivateStep", "resetState, ex: %s", new Object[]{e.getMessage()});
        }
    }

    /**
     * Returns false both when no service is available and when the remote call throws, so false
     * does not prove the service reported it.
     */
    public final boolean isOptimized() {
        boolean isOptimized = false;
        try {
            PStepInterface service = getService();
            if (service != null) {
                isOptimized = service.isOptimized();
            }
        } catch (RemoteException e) {
            ClientController.onRemoteException(e);
            Logger.debug("PrivateStep", "isOptimized, ex: %s", new Object[]{e.getMessage()});
        }
        return isOptimized;
    }

    /**
     * percent is forwarded without any range check here.
     */
    public final void optMemoryPercent(int percent) {
        try {
            PStepInterface service = getService();
            if (service != null) {
                service.optMemoryPercent(percent);
            }
        } catch (RemoteException e) {
            ClientController.onRemoteException(e);
            Logger.debug("PrivateStep", "optMemoryPercent, ex: %s", new Object[]{e.getMessage()});
        }
    }
}
