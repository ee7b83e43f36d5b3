/*
 * Content provider that starts the in-process manager services and publishes each one in
 * ServiceRegistry under a short name, but only when the app interface reports it is initialised.
 * Each service is readied before it is registered, and the daemon is started after all of them.
 * Any call() returns a bundle that carries a ServiceFetcher binder. A client uses that binder to
 * look up, add or remove registry entries by name.
 */
package com.ralnevo.privateme.server;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.ralnevo.privateme.DaemonService;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.helper.compat.BundleHelper;
import com.ralnevo.privateme.helper.component.BaseContentProvider;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.server.accounts.TAccountManagerService;
import com.ralnevo.privateme.server.am.TActivityManagerService;
import com.ralnevo.privateme.server.job.TJobSchedulerService;
import com.ralnevo.privateme.server.pm.TAppManagerService;
import com.ralnevo.privateme.server.pm.TPackageManagerService;
import com.ralnevo.privateme.server.pm.TUserManagerService;
import com.ralnevo.privateme.service.interfaces.IServiceFetcher;

public final class BinderProvider extends BaseContentProvider {

	private static final String TAG = BinderProvider.class.getSimpleName();

	private final ServiceFetcher serviceFetcher = new ServiceFetcher();

	@Override
	public final boolean onCreate() {
		Logger.debug(TAG, "onCreate...");
		Context context = getContext();

		// When the interface is not initialised, nothing is started or registered. onCreate still
		// returns true, so the provider itself stays loaded.
		if (AppInterface.getInstance().isInited()) {
			DataManagerService.systemReady(context);
			ServiceRegistry.addService("data", DataManagerService.get());

			TPackageManagerService.systemReady();
			ServiceRegistry.addService("package", TPackageManagerService.get());

			TActivityManagerService.systemReady(context);
			ServiceRegistry.addService("activity", TActivityManagerService.get());

			// The user service is registered without a systemReady call first, unlike its
			// neighbours.
			ServiceRegistry.addService("user", TUserManagerService.get());

			TAppManagerService.systemReady();
			ServiceRegistry.addService("app", TAppManagerService.get());

			TAccountManagerService.systemReady();
			ServiceRegistry.addService("account", TAccountManagerService.get());

			ServiceRegistry.addService("intent_filter", IntentFilterService.get());

			// The job scheduler service is registered only on API 21 and above.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				ServiceRegistry.addService("job", TJobSchedulerService.get());
			}

			NotificationManagerService.systemReady(context);
			ServiceRegistry.addService("notification", NotificationManagerService.get());

			// The daemon starts last, after every service above has been readied and registered.
			DaemonService.start(context);
			Logger.debug(TAG, "onCreate...finish...");
		}

		return true;
	}

	@Override
	public final Bundle call(String method, String arg, Bundle extras) {
		Bundle b = new Bundle();
		BundleHelper.putBinder(b, "_PM_|_binder_", serviceFetcher);
		return b;
	}

	/**
	 * Binder front for ServiceRegistry. Null names, and null services on add, are dropped instead
	 * of being passed on. getService answers null for a null name.
	 */
	private class ServiceFetcher extends IServiceFetcher.Stub {

		@Override
		public IBinder getService(String name) throws RemoteException {
			if (name != null) {
				return ServiceRegistry.getService(name);
			}
			return null;
		}

		@Override
		public void addService(String name, IBinder service) throws RemoteException {
			if (name != null && service != null) {
				ServiceRegistry.addService(name, service);
			}
		}

		@Override
		public void removeService(String name) throws RemoteException {
			if (name != null) {
				ServiceRegistry.removeService(name);
			}
		}
	}

}
