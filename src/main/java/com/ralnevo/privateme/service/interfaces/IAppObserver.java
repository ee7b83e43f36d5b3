/*
 * Carries app install and uninstall notices across processes as binder calls. asInterface wraps an
 * observer's binder: in the observer's own process it yields the Stub itself, and elsewhere it
 * yields a Proxy. The Proxy writes the interface token and the package name into a parcel and
 * sends it one-way. Stub.onTransact checks the token, reads the name back and calls the abstract
 * method the observer implements, so the codes and the field order must match on both sides.
 */
package com.ralnevo.privateme.service.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told by the app manager when an app enters or leaves the private space. Observers register
 * through IAppManager.registerObserver.
 */
public interface IAppObserver extends IInterface {
    /**
     * Binder stub for IAppObserver. Both calls are one-way, so the app manager never waits on an
     * observer.
     */
    public static abstract class Stub extends Binder implements IAppObserver {
        /**
         * Written first into every request by the Proxy and checked by enforceInterface in
         * onTransact; it is also the answer to INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.ralnevo.privateme.service.interfaces.IAppObserver";
        /**
         * FIRST_CALL_TRANSACTION is 1, so the two calls travel as codes 1 and 2, as the case
         * labels note.
         */
        static final int TRANSACTION_onAppInstalled = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onAppUninstalled = (IBinder.FIRST_CALL_TRANSACTION + 1);

        private static class Proxy implements IAppObserver {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void onAppInstalled(String packageName) throws RemoteException {
                // The parcel is recycled in finally, so it goes back to the pool even when
                // transact throws.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    // Flag 1 is FLAG_ONEWAY: no reply, and remote failures are not seen here.
                    this.mRemote.transact(Stub.TRANSACTION_onAppInstalled, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onAppUninstalled(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    // No reply parcel is made, since a one-way call gets none.
                    this.mRemote.transact(Stub.TRANSACTION_onAppUninstalled, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Attaching this object under the descriptor lets queryLocalInterface in the same
            // process hand it back, so asInterface skips the Proxy.
            attachInterface(this, Stub.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object in the same process, and a Proxy
         * otherwise.
         */
        public static IAppObserver asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(Stub.DESCRIPTOR);
            // A local object of another type under the same descriptor fails the instanceof test
            // and is wrapped in a Proxy instead of being cast.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IAppObserver)) ? new Stub.Proxy(iBinder) : (IAppObserver) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case Stub.TRANSACTION_onAppInstalled /*1*/:
                    // enforceInterface throws a SecurityException when the caller's token does not
                    // match the descriptor.
                    data.enforceInterface(Stub.DESCRIPTOR);
                    // One-way: nothing is written to reply.
                    onAppInstalled(data.readString());
                    return true;
                case Stub.TRANSACTION_onAppUninstalled /*2*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    onAppUninstalled(data.readString());
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(Stub.DESCRIPTOR);
                    return true;
                default:
                    // Other codes fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onAppInstalled(String packageName) throws RemoteException;

    void onAppUninstalled(String packageName) throws RemoteException;
}
