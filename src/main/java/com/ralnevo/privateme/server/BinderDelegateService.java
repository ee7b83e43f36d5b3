/*
 * Holds a component name and the binder that remote callers should get for it. A local binder
 * whose interface descriptor has a registered wrapper is replaced by what that wrapper returns.
 */
package com.ralnevo.privateme.server;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.ralnevo.privateme.service.IBinderDelegateService;

import java.util.HashMap;
import java.util.Map;

public class BinderDelegateService extends IBinderDelegateService.Stub {

	/**
	 * Keys are interface descriptors. The static block fills the map once, and the constructor
	 * only reads it after that.
	 */
	private static final Map<String, BinderWrapper> mFactories = new HashMap<String, BinderWrapper>();
	static {
		mFactories.put("android.accounts.IAccountAuthenticator", new AccountAuthenticatorWrapper());
	}

	interface BinderWrapper {
		public IBinder wrap(Binder src);
	}

	private ComponentName name;
	private IBinder service;

	public BinderDelegateService(ComponentName name, IBinder service) {
		this.name = name;
		// Only local Binder objects are looked up. Proxies, and binders with no registered
		// descriptor, are stored unchanged.
		if (service instanceof Binder) {
			Binder binder = (Binder) service;
			BinderWrapper factory = mFactories.get(binder.getInterfaceDescriptor());
			if (factory != null) {
				service = factory.wrap(binder);
			}
		}
		this.service = service;
	}

	@Override
	public ComponentName getComponent() throws RemoteException {
		return name;
	}

	@Override
	public IBinder getService() throws RemoteException {
		return service;
	}
}
