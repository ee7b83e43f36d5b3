/*
 * Exposes two Binder queries, one returning a ComponentName and the other an IBinder. Callers get
 * the interface through Stub.asInterface, which yields the local Stub in the same process and a
 * Proxy otherwise. Proxy methods send the interface token under a transaction code, and
 * Stub.onTransact answers by calling the implementation and writing the result after a
 * no-exception header.
 */
package com.ralnevo.privateme.service;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IBinderDelegateService extends IInterface {
    public static abstract class Stub extends Binder implements IBinderDelegateService {
        private static final String DESCRIPTOR = "com.ralnevo.privateme.service.IBinderDelegateService";
        /**
         * The codes are 1 and 2. The first case in onTransact is written as
         * FIRST_CALL_TRANSACTION, which equals TRANSACTION_getComponent.
         */
        static final int TRANSACTION_getComponent = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getService = (IBinder.FIRST_CALL_TRANSACTION + 1);

        private static class Proxy implements IBinderDelegateService {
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

            /**
             * The reply holds an int flag after the exception header. A flag of 0, with nothing
             * after it, gives null, and 1 means a ComponentName follows.
             */
            public ComponentName getComponent() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_getComponent, data, reply, 0);
                    reply.readException();
                    ComponentName componentName = reply.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(reply) : null;
                    return componentName;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The reply carries a binder reference rather than a copied object, so the caller gets
             * a handle to an object that may live in the service's process. It gets null if the
             * service returned null.
             */
            public IBinder getService() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_getService, data, reply, 0);
                    reply.readException();
                    IBinder readStrongBinder = reply.readStrongBinder();
                    return readStrongBinder;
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
         * Returns null for a null binder. It returns the local Stub when the binder was created in
         * the calling process, which avoids parceling, and a Proxy otherwise.
         */
        public static IBinderDelegateService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(Stub.DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IBinderDelegateService)) ? new Stub.Proxy(iBinder) : (IBinderDelegateService) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Only the two method codes and INTERFACE_TRANSACTION are handled here; every other code
         * falls through to Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.FIRST_CALL_TRANSACTION /*1*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    ComponentName component = getComponent();
                    reply.writeNoException();
                    if (component != null) {
                        reply.writeInt(1);
                        component.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case Stub.TRANSACTION_getService /*2*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    IBinder service = getService();
                    reply.writeNoException();
                    // writeStrongBinder passes the binder itself, so the Proxy's readStrongBinder
                    // receives a reference to the same object rather than a snapshot.
                    reply.writeStrongBinder(service);
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(Stub.DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    ComponentName getComponent() throws RemoteException;

    IBinder getService() throws RemoteException;
}
