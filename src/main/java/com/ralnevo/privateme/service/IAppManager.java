/*
 * Carries app-management calls over Android Binder between a client and the service that keeps the
 * app list: preloading, lookup, install, uninstall, listing, counting, observer registration and
 * install-time updates. A client turns an IBinder into an IAppManager with Stub.asInterface. That
 * returns the Stub itself when client and service share a process, and otherwise wraps the binder
 * in a Proxy. Each Proxy method writes the interface token and its arguments into a Parcel, sends
 * it under a transaction code, and reads back either an exception or the result. Stub.onTransact
 * checks the token, reads the arguments in the same order, calls the implementation and writes the
 * reply. The codes and the write and read orders form one contract, so Proxy and Stub must change
 * together.
 */
package com.ralnevo.privateme.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.ralnevo.privateme.helper.proto.AppSetting;
import com.ralnevo.privateme.helper.proto.InstallResult;
import com.ralnevo.privateme.service.interfaces.IAppObserver;

import java.util.List;

/**
 * Manages the apps in the private space: install, uninstall, lookup and update.
 */
public interface IAppManager extends IInterface {
    /**
     * Service-side base: a concrete service extends Stub and implements the interface methods, and
     * Binder routes each incoming transaction to onTransact, which decodes it and calls those
     * methods.
     */
    public static abstract class Stub extends Binder implements IAppManager {
        /**
         * Every Proxy call writes this string as its interface token, and the Stub checks it with
         * enforceInterface. queryLocalInterface also looks it up, so both ends must use the same
         * string.
         */
        private static final String DESCRIPTOR = "com.ralnevo.privateme.service.IAppManager";
        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, which is 1, so preloadAllApps
         * is 1 and updateInstallTime is 10. Each code must be the same in Proxy and Stub and must
         * not collide with another.
         */
        static final int TRANSACTION_preloadAllApps = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_findAppInfo = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_installApp = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_uninstallApp = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getAllApps = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getAppCount = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_isAppInstalled = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_registerObserver = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_unregisterObserver = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_updateInstallTime = (IBinder.FIRST_CALL_TRANSACTION + 9);

        /**
         * Client side, used when the service lives in another process: each method marshals its
         * arguments, blocks in transact until the service replies, and unmarshals the result.
         */
        private static class Proxy implements IAppManager {
            /**
             * Binder of the remote service; every call goes through it, and asBinder returns it
             * unchanged.
             */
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
             * Sends only the token. readException rethrows any exception the service wrote into
             * the reply instead of returning normally.
             */
            public void preloadAllApps() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flags 0 make this a blocking two-way call, so the method returns only after
                    // the service has run preloadAllApps and replied.
                    this.mRemote.transact(Stub.TRANSACTION_preloadAllApps, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels come from a pool and are handed back in finally, so they are
                    // recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns null when the service returned null. The reply holds an int flag after the
             * exception header: 1 followed by the AppSetting's fields, or 0 with nothing after it.
             * Only a non-zero flag leads to reading an object.
             */
            public AppSetting findAppInfo(String str) throws RemoteException {
                AppSetting appSetting = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    this.mRemote.transact(Stub.TRANSACTION_findAppInfo, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        appSetting = AppSetting.CREATOR.createFromParcel(reply);
                    }
                    return appSetting;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes apkPath and then flag, the order in which the Stub reads them back. The
             * result uses the same flag-then-object encoding as findAppInfo, so a null
             * InstallResult from the service arrives here as null.
             */
            public InstallResult installApp(String apkPath, int flag) throws RemoteException {
                InstallResult installResult = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(apkPath);
                    data.writeInt(flag);
                    this.mRemote.transact(Stub.TRANSACTION_installApp, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        installResult = InstallResult.CREATOR.createFromParcel(reply);
                    }
                    return installResult;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The boolean travels as an int: the Stub writes 1 or 0, and any non-zero value reads
             * as true.
             */
            public boolean uninstallApp(String packageName) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    this.mRemote.transact(Stub.TRANSACTION_uninstallApp, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The list is rebuilt from the reply with AppSetting.CREATOR, so across processes the
             * caller gets new objects. A null list written by the service comes back as null, not
             * as an empty list.
             */
            public List<AppSetting> getAllApps() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_getAllApps, data, reply, 0);
                    reply.readException();
                    List<AppSetting> createTypedArrayList = reply.createTypedArrayList(AppSetting.CREATOR);
                    return createTypedArrayList;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The count is the single int that follows the exception header in the reply.
             */
            public int getAppCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_getAppCount, data, reply, 0);
                    reply.readException();
                    int readInt = reply.readInt();
                    return readInt;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Encoded like uninstallApp: the Stub writes 1 or 0, and any non-zero value reads as
             * true.
             */
            public boolean isAppInstalled(String packageName) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    this.mRemote.transact(Stub.TRANSACTION_isAppInstalled, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends the observer's binder rather than the object, so the service gets a handle it
             * can call back through. A null observer goes as a null binder, which the Stub turns
             * back into a null observer.
             */
            public void registerObserver(IAppObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    IBinder iBinder = observer != null ? observer.asBinder() : null;
                    data.writeStrongBinder(iBinder);
                    this.mRemote.transact(Stub.TRANSACTION_registerObserver, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes the observer's binder, or null, in the same way as registerObserver.
             */
            public void unregisterObserver(IAppObserver observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    IBinder iBinder = observer != null ? observer.asBinder() : null;
                    data.writeStrongBinder(iBinder);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterObserver, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * writeTypedList writes the size and then each AppSetting's fields, and the Stub
             * rebuilds them with createTypedArrayList. A null list arrives at the service as null.
             */
            public void updateInstallTime(List<AppSetting> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeTypedList(list);
                    this.mRemote.transact(Stub.TRANSACTION_updateInstallTime, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * attachInterface records this object under DESCRIPTOR, so queryLocalInterface in
         * asInterface can find it for callers in the same process.
         */
        public Stub() {
            attachInterface(this, Stub.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. When queryLocalInterface finds an IAppManager, the
         * binder belongs to this process and the Stub itself comes back, so calls run directly
         * with no parcels and arguments and results are the same objects. Otherwise a Proxy wraps
         * the binder and every call is parceled.
         */
        public static IAppManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(Stub.DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IAppManager)) ? new Stub.Proxy(iBinder) : (IAppManager) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches on the code. Each case checks the token, reads arguments in the order the
         * matching Proxy wrote them, and calls the implementation. It then writes the no-exception
         * header before any result, since the Proxy's readException reads it first. Returning true
         * marks the code as handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            AppSetting appSetting;
            switch (code) {
                // FIRST_CALL_TRANSACTION has the same value as TRANSACTION_preloadAllApps, so this
                // case handles preloadAllApps.
                case IBinder.FIRST_CALL_TRANSACTION /*1*/:
                    // enforceInterface throws a SecurityException when the caller's token differs
                    // from DESCRIPTOR, so a mismatched parcel never reaches the implementation.
                    data.enforceInterface(Stub.DESCRIPTOR);
                    preloadAllApps();
                    reply.writeNoException();
                    return true;
                case Stub.TRANSACTION_findAppInfo /*2*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    appSetting = findAppInfo(data.readString());
                    reply.writeNoException();
                    if (appSetting != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is
                        // being written as a return value.
                        appSetting.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case Stub.TRANSACTION_installApp /*3*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    // Java evaluates arguments left to right, so readString yields apkPath and
                    // readInt yields the flag, matching the Proxy's write order.
                    InstallResult installResult = installApp(data.readString(), data.readInt());
                    reply.writeNoException();
                    if (installResult != null) {
                        reply.writeInt(1);
                        installResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case Stub.TRANSACTION_uninstallApp /*4*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    boolean uninstallApp = uninstallApp(data.readString());
                    reply.writeNoException();
                    reply.writeInt(uninstallApp ? 1 : 0);
                    return true;
                case Stub.TRANSACTION_getAllApps /*5*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    List<AppSetting> allApps = getAllApps();
                    reply.writeNoException();
                    // writeTypedList accepts a null list and writes a marker, which the Proxy's
                    // createTypedArrayList turns back into null.
                    reply.writeTypedList(allApps);
                    return true;
                case Stub.TRANSACTION_getAppCount /*6*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    int appCount = getAppCount();
                    reply.writeNoException();
                    reply.writeInt(appCount);
                    return true;
                case Stub.TRANSACTION_isAppInstalled /*7*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    boolean isAppInstalled = isAppInstalled(data.readString());
                    reply.writeNoException();
                    reply.writeInt(isAppInstalled ? 1 : 0);
                    return true;
                case Stub.TRANSACTION_registerObserver /*8*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    // readStrongBinder yields the caller's observer binder, and
                    // IAppObserver.Stub.asInterface wraps it so the implementation can call back
                    // through it. A null binder gives a null observer.
                    registerObserver(IAppObserver.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case Stub.TRANSACTION_unregisterObserver /*9*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    unregisterObserver(IAppObserver.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case Stub.TRANSACTION_updateInstallTime /*10*/:
                    data.enforceInterface(Stub.DESCRIPTOR);
                    // The list is rebuilt from the parcel before the call, so across processes the
                    // implementation receives its own copies.
                    updateInstallTime(data.createTypedArrayList(AppSetting.CREATOR));
                    reply.writeNoException();
                    return true;
                // INTERFACE_TRANSACTION is the system's query for the descriptor. It is answered
                // with the name alone and no exception header.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(Stub.DESCRIPTOR);
                    return true;
                default:
                    // Any other code goes to Binder.onTransact, which handles the remaining system
                    // transactions and returns false for codes it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * load all apps into memory
     *
     * @throws RemoteException
     */
    void preloadAllApps() throws RemoteException;

    /**
     * find related app by package name
     *
     * @param pkg package name want to find
     * @return appinfo related to this package name
     * @throws RemoteException
     */
    AppSetting findAppInfo(String pkg) throws RemoteException;

    /**
     * install app into private space from a full apk file path
     *
     * @param apkPath apk path
     * @return install result
     * @throws RemoteException
     */
    InstallResult installApp(String apkPath, int flags) throws RemoteException;

    /**
     * uninstall app, only success or failure is reported.
     *
     * @param packageName package name want to uninstall
     * @return result
     * @throws RemoteException
     */
    boolean uninstallApp(String packageName) throws RemoteException;

    /**
     * get all apps in memory
     *
     * @return all apps
     * @throws RemoteException
     */
    List<AppSetting> getAllApps() throws RemoteException;

    /**
     * get app count
     *
     * @return count of apps
     * @throws RemoteException
     */
    int getAppCount() throws RemoteException;

    /**
     * detect if app was installed
     *
     * @param apk app to check
     * @return result
     * @throws RemoteException
     */
    boolean isAppInstalled(String apk) throws RemoteException;

    /**
     * Through a Proxy, the service receives a binder handle to the observer that it can call back
     * on, not a copy of the object.
     */
    void registerObserver(IAppObserver observer) throws RemoteException;

    /**
     * Counterpart of registerObserver; the observer is sent the same way.
     */
    void unregisterObserver(IAppObserver observer) throws RemoteException;

    /**
     * update install time of apps that were updated.
     *
     * @param apps apps that maybe updated.
     * @throws RemoteException
     */
    void updateInstallTime(List<AppSetting> apps) throws RemoteException;
}
