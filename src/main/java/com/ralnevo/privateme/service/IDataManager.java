/*
 * Carries string key-value storage, a lock status and a launch package name over Binder between
 * clients and the service that holds them. Each value is a string with a type string; it is looked
 * up either by key alone or by key plus a prefName. Stub.asInterface returns the local Stub in the
 * same process or a Proxy around the remote binder. Proxy methods parcel their arguments in a
 * fixed order, and Stub.onTransact reads them back in that order. The two value setters are
 * one-way and return without waiting. Every other call blocks for a reply that begins with an
 * exception header.
 */
package com.ralnevo.privateme.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDataManager extends IInterface {
    public static abstract class Stub extends Binder implements IDataManager {
        private static final String DESCRIPTOR = "com.ralnevo.privateme.service.IDataManager";
        /**
         * The constants are declared out of numeric order. setValue is 1, getValue 2,
         * setValueInFile 3, getValueInFile 4, getLockStatus 5, setLockStatus 6 and setLaunchAppPkg
         * 7, and onTransact lists its cases in that order.
         */
        static final int TRANSACTION_getLockStatus = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getValue = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getValueInFile = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setLaunchAppPkg = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_setLockStatus = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setValue = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_setValueInFile = (IBinder.FIRST_CALL_TRANSACTION + 2);

        private static class Proxy implements IDataManager {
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
             * Only a data parcel is obtained, since a one-way call reads no reply.
             */
            public void setValue(String key, String value, String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    data.writeString(type);
                    // One-way: the call returns at once with no reply parcel, so failures on the
                    // service side, and the exceptions they raise, never reach the caller, and
                    // ordering with later calls is not guaranteed to be synchronous.
                    this.mRemote.transact(Stub.TRANSACTION_setValue, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Blocks until the service answers. The reply holds the exception header and then one
             * string, which may be null if the service returned null.
             */
            public String getValue(String key, String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(type);
                    this.mRemote.transact(Stub.TRANSACTION_getValue, data, reply, 0);
                    reply.readException();
                    String readString = reply.readString();
                    return readString;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The four strings go in the order prefName, key, value, type, and the stub reads
             * them in that same order.
             */
            public void setValueInFile(String prefName, String key, String value, String type) throws RemoteException {
                // Like setValue, this needs only a data parcel, because the call is one-way and no
                // reply is read.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeString(key);
                    data.writeString(value);
                    data.writeString(type);
                    this.mRemote.transact(Stub.TRANSACTION_setValueInFile, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Sends prefName, key and type in the order the Stub reads them. It returns the
             * reply's single string, which may be null.
             */
            public String getValueInFile(String prefName, String key, String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(prefName);
                    data.writeString(key);
                    data.writeString(type);
                    this.mRemote.transact(Stub.TRANSACTION_getValueInFile, data, reply, 0);
                    reply.readException();
                    String readString = reply.readString();
                    return readString;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the raw int the service sent; nothing here gives its values a meaning.
             */
            public int getLockStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_getLockStatus, data, reply, 0);
                    reply.readException();
                    int readInt = reply.readInt();
                    return readInt;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Unlike the value setters this is a two-way call, so it waits for the service and
             * rethrows any exception the service reported.
             */
            public void setLockStatus(int lockStatus) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(lockStatus);
                    this.mRemote.transact(Stub.TRANSACTION_setLockStatus, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Also two-way: it returns only after the service has handled the package name.
             */
            public void setLaunchAppPkg(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    this.mRemote.transact(Stub.TRANSACTION_setLaunchAppPkg, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Registers this object under DESCRIPTOR so that asInterface in the same process returns
         * it directly.
         */
        public Stub() {
            attachInterface(this, Stub.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A binder from this process yields the Stub itself, so
         * every call, the one-way setters included, runs synchronously on the caller's thread. Any
         * other binder is wrapped in a Proxy.
         */
        public static IDataManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(Stub.DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IDataManager)) ? new Stub.Proxy(iBinder) : (IDataManager) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token and reads the arguments in the Proxy's order. The two-way
         * cases then write the exception header followed by any result.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // FIRST_CALL_TRANSACTION equals TRANSACTION_setValue, so this case handles
                // setValue. Like setValueInFile it writes nothing to reply, because a one-way
                // caller reads none.
                case IBinder.FIRST_CALL_TRANSACTION /*1*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    // The three strings are read left to right as key, value, type,
                    // matching the Proxy's write order.
                    setValue(data.readString(), data.readString(), data.readString());
                    return true;
                case Stub.TRANSACTION_getValue /*2*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    // Left-to-right evaluation reads key first and then type.
                    String value = getValue(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(value);
                    return true;
                case Stub.TRANSACTION_setValueInFile /*3*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    // Reads prefName, key, value and type in the Proxy's order. As a one-way call
                    // it writes no reply.
                    setValueInFile(data.readString(), data.readString(), data.readString(), data.readString());
                    return true;
                case Stub.TRANSACTION_getValueInFile /*4*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    String valueInFile = getValueInFile(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(valueInFile);
                    return true;
                case Stub.TRANSACTION_getLockStatus /*5*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    int lockStatus = getLockStatus();
                    reply.writeNoException();
                    reply.writeInt(lockStatus);
                    return true;
                case Stub.TRANSACTION_setLockStatus /*6*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    // The int goes to the implementation exactly as sent; no range check happens
                    // here.
                    setLockStatus(data.readInt());
                    reply.writeNoException();
                    return true;
                case Stub.TRANSACTION_setLaunchAppPkg /*7*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    setLaunchAppPkg(data.readString());
                    reply.writeNoException();
                    return true;
                // Answers the system's descriptor query with the name alone.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(Stub.DESCRIPTOR);
                    return true;
                default:
                    // Any code not listed goes to Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * The methods are declared here in alphabetical order, but the wire numbering comes from the
     * TRANSACTION constants, not from this order.
     */
    int getLockStatus() throws RemoteException;

    String getValue(String key, String type) throws RemoteException;

    String getValueInFile(String prefName, String key, String type) throws RemoteException;

    void setLaunchAppPkg(String packageName) throws RemoteException;

    void setLockStatus(int lockStatus) throws RemoteException;

    /**
     * Through a Proxy this call is one-way, so the caller cannot tell whether the service handled
     * it.
     */
    void setValue(String key, String value, String type) throws RemoteException;

    /**
     * Through a Proxy this call is one-way, the same as setValue.
     */
    void setValueInFile(String prefName, String key, String value, String type) throws RemoteException;
}
