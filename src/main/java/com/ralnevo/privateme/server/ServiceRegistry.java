package com.ralnevo.privateme.server;

import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * The private space's services by name. BinderProvider fills it when the server starts, and the
 * IServiceFetcher it hands out reads it for the other processes.
 */
public final class ServiceRegistry {

	/**
	 * HashMap is not thread-safe, so every access locks the map. A null name or a null binder is
	 * stored like any other value.
	 */
	private static final Map<String, IBinder> services = new HashMap<String, IBinder>();

	private ServiceRegistry() {
	}

	/**
	 * Registers a binder under the name, replacing any earlier one.
	 */
	public static void addService(String name, IBinder service) {
		synchronized (services) {
			services.put(name, service);
		}
	}

	/**
	 * The binder registered under the name, or null.
	 */
	public static IBinder getService(String name) {
		synchronized (services) {
			return services.get(name);
		}
	}

	public static void removeService(String name) {
		synchronized (services) {
			services.remove(name);
		}
	}
}
