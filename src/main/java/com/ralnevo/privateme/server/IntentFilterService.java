package com.ralnevo.privateme.server;

import android.os.Binder;

/**
 * The server's intent filter service, registered as "intent_filter" by BinderProvider. One
 * instance for the whole server.
 */
public final class IntentFilterService extends Binder {

	private static final String DESCRIPTOR = "com.ralnevo.privateme.server.IntentFilterService";

	/**
	 * Created when the class loads, so every get() returns the same binder.
	 */
	private static final IntentFilterService sService = new IntentFilterService();

	public static IntentFilterService get() {
		return sService;
	}

	private IntentFilterService() {
		// With a null owner, queryLocalInterface finds no local object even for this descriptor.
		// getInterfaceDescriptor still answers DESCRIPTOR.
		attachInterface(null, DESCRIPTOR);
	}
}
