package com.ralnevo.privateme.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stands between the system's account manager and an IAccountAuthenticator that an app of the
 * private space serves. Every transaction is passed on to the app's binder, while callers only
 * ever hold this one.
 */
final class AccountAuthenticatorDelegate extends Binder {

	private final Binder target;

	AccountAuthenticatorDelegate(Binder target) {
		this.target = target;
	}

	@Override
	public String getInterfaceDescriptor() {
		// Returns the target's descriptor, so a caller checking the interface sees the
		// authenticator's descriptor.
		return target.getInterfaceDescriptor();
	}

	/**
	 * Never the target's local interface, so callers in this process go through transact as well.
	 */
	@Override
	public IInterface queryLocalInterface(String descriptor) {
		return null;
	}

	@Override
	public boolean isBinderAlive() {
		// Liveness, ping and death links are all the target's, so the delegate appears to die
		// together with the target.
		return target.isBinderAlive();
	}

	@Override
	public boolean pingBinder() {
		return target.pingBinder();
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// The data parcel still carries the interface token the caller wrote, so the target checks
		// it as if called directly.
		return target.transact(code, data, reply, flags);
	}

	@Override
	public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
		// The recipient is registered on the target, so it is called when the target's process
		// dies.
		target.linkToDeath(recipient, flags);
	}

	@Override
	public boolean unlinkToDeath(IBinder.DeathRecipient recipient, int flags) {
		return target.unlinkToDeath(recipient, flags);
	}
}
