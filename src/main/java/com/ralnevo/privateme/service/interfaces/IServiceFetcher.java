package com.ralnevo.privateme.service.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Looks up, adds and removes the private space's services by name. BinderProvider hands it out,
 * so any process of the app can reach the services registered in the server.
 */
public interface IServiceFetcher extends IInterface {
    /**
     * Binder stub for IServiceFetcher. The transaction codes and the order of the fields must be
     * the same on both sides.
     */
    public static abstract class Stub extends Binder implements IServiceFetcher {
        private static final String DESCRIPTOR = "com.ralnevo.privateme.service.interfaces.IServiceFetcher";
        /**
         * The codes run from 1 to 3, counted from FIRST_CALL_TRANSACTION. A change on one side
         * breaks callers built with the other numbering.
         */
        static final int TRANSACTION_getService = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_addService = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_removeService = (IBinder.FIRST_CALL_TRANSACTION + 2);

        private static class Proxy implements IServiceFetcher {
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

            public IBinder getService(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                // A reply parcel is needed because the call waits for the result: flags 0, not
                // one-way.
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(name);
                    this.mRemote.transact(Stub.TRANSACTION_getService, data, reply, 0);
                    // Rethrows an exception the server side wrote into the reply in place of a
                    // result. It has to be read before the binder.
                    reply.readException();
                    // Null when no service is registered under the name.
                    IBinder readStrongBinder = reply.readStrongBinder();
                    return readStrongBinder;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void addService(String name, IBinder service) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The name goes before the binder, the order the stub reads them in.
                    data.writeString(name);
                    // A null binder is written as null and reaches the registry as null.
                    data.writeStrongBinder(service);
                    // Blocks until the server side has stored the binder.
                    this.mRemote.transact(Stub.TRANSACTION_addService, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void removeService(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(name);
                    this.mRemote.transact(Stub.TRANSACTION_removeService, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, Stub.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object in the same process, and a Proxy
         * otherwise.
         */
        public static IServiceFetcher asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(Stub.DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IServiceFetcher)) ? new Stub.Proxy(iBinder) : (IServiceFetcher) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case Stub.TRANSACTION_getService /*1*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    // The name is passed on as read. A missing service goes back as a null binder.
                    IBinder service = getService(data.readString());
                    // The exception header goes before the binder, the order in which the proxy
                    // reads them.
                    reply.writeNoException();
                    reply.writeStrongBinder(service);
                    return true;
                case Stub.TRANSACTION_addService /*2*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    // Java evaluates the arguments left to right, so the name is read before the
                    // binder, as the proxy wrote them.
                    addService(data.readString(), data.readStrongBinder());
                    reply.writeNoException();
                    return true;
                case Stub.TRANSACTION_removeService /*3*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    removeService(data.readString());
                    reply.writeNoException();
                    return true;
                // INTERFACE_TRANSACTION answers the descriptor without a token check.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(Stub.DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * The binder registered under the name, or null.
     */
    IBinder getService(String name) throws RemoteException;

    /**
     * Registers a binder under the name, replacing any earlier one.
     */
    void addService(String name, IBinder service) throws RemoteException;

    void removeService(String name) throws RemoteException;
}
