/*
 * Supplies BinderDelegateService with a wrapper that hands back an AccountAuthenticatorDelegate
 * built around the given local binder.
 */
package com.ralnevo.privateme.server;

import android.os.Binder;
import android.os.IBinder;

final class AccountAuthenticatorWrapper implements BinderDelegateService.BinderWrapper {

	@Override
	public IBinder wrap(Binder src) {
		return new AccountAuthenticatorDelegate(src);
	}
}
