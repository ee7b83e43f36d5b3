/*
 * Defines a Binder IPC contract for per-package, per-user notification handling: enqueueing,
 * listing, counting and clearing Notification objects, switching notifications on or off, and
 * managing a cover setting made of an enabled flag, a message, an icon path and an icon Bitmap,
 * plus a per-user flag for whether a cover is used. Callers get an implementation from
 * Stub.asInterface, which returns the in-process Stub directly or wraps a remote binder in a
 * Proxy. Each Proxy method marshals a token and its arguments, sends them under a numbered
 * transaction, and reads back an exception status and result; Stub.onTransact decodes the same
 * layout and dispatches to the concrete subclass.
 */
package com.ralnevo.privateme.service;

import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface INotificationManager extends IInterface {

    public static abstract class Stub extends Binder implements INotificationManager {
        /**
         * Interface token: the Proxy writes it at the start of each request and enforceInterface
         * in onTransact rejects a request whose token differs; attachInterface in the constructor
         * also uses it so queryLocalInterface finds a Stub living in the same process.
         */
        private static final String DESCRIPTOR = "com.ralnevo.privateme.service.INotificationManager";

        /**
         * Codes run from FIRST_CALL_TRANSACTION upward, one per method in declaration order; both
         * ends compile against these constants, so adding a method at the end keeps older codes
         * valid while inserting one in the middle renumbers everything after it.
         */
        static final int TRANSACTION_enqueueNotification = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_getNotifications = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_getNotificationCount = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_clearNotification = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_setNotificationEnable = IBinder.FIRST_CALL_TRANSACTION + 4;

        static final int TRANSACTION_getNotificationEnable = IBinder.FIRST_CALL_TRANSACTION + 5;

        static final int TRANSACTION_getNotificationCoverEnable = IBinder.FIRST_CALL_TRANSACTION + 6;

        static final int TRANSACTION_setNotificationCoverEnable = IBinder.FIRST_CALL_TRANSACTION + 7;

        static final int TRANSACTION_getNotificationCoverMessage = IBinder.FIRST_CALL_TRANSACTION + 8;

        static final int TRANSACTION_getNotificationCoverIcon = IBinder.FIRST_CALL_TRANSACTION + 9;

        static final int TRANSACTION_getNotificationCoverIconBitmap = IBinder.FIRST_CALL_TRANSACTION + 10;

        static final int TRANSACTION_setNotificationCoverMessage = IBinder.FIRST_CALL_TRANSACTION + 11;

        static final int TRANSACTION_setNotificationCoverIcon = IBinder.FIRST_CALL_TRANSACTION + 12;

        static final int TRANSACTION_isCoverUsed = IBinder.FIRST_CALL_TRANSACTION + 13;

        static final int TRANSACTION_setCoverUsed = IBinder.FIRST_CALL_TRANSACTION + 14;

        public Stub() {
            // Registering this object under the descriptor is what lets asInterface skip the Proxy
            // for same-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an INotificationManager interface,
         * generating a proxy if needed.
         */
        public static INotificationManager asInterface(IBinder obj) {
            // A null binder maps to null rather than a Proxy, so callers must null-check the
            // result before use.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof INotificationManager) {
                return (INotificationManager) iin;
            }
            // A binder whose queryLocalInterface yields no INotificationManager, such as one from
            // another process, is wrapped so calls go through transact.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Arguments are read in the order the Proxy writes them: package name, a presence
                // marker plus optional Notification, then user id; reading them in any other order
                // would misalign the later fields.
                case TRANSACTION_enqueueNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    Notification _arg1;
                    // Marker 0 decodes to a null Notification; any other value means
                    // Notification.CREATOR reads the bytes that follow.
                    if (data.readInt() != 0) {
                        _arg1 = Notification.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    int _arg2;
                    _arg2 = data.readInt();
                    this.enqueueNotification(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNotifications: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    List<Notification> _result = this.getNotifications(_arg0, _arg1);
                    reply.writeNoException();
                    // The list is written as a count plus entries, with a null list written as -1
                    // so the Proxy's createTypedArrayList yields null again.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getNotificationCount: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _result = this.getNotificationCount(_arg0, _arg1);
                    reply.writeNoException();
                    // The count goes out as a plain int after the no-exception header, which the
                    // Proxy reads in that same order.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_clearNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.clearNotification(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setNotificationEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _arg1;
                    // Booleans travel as ints: the Proxy writes 1 or 0, and here any non-zero
                    // value is read as true.
                    _arg1 = data.readInt() != 0;
                    int _arg2;
                    _arg2 = data.readInt();
                    this.setNotificationEnable(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNotificationEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _result = this.getNotificationEnable(_arg0, _arg1);
                    reply.writeNoException();
                    // true is encoded as 1 and false as 0, which the Proxy reverses by testing for
                    // non-zero.
                    reply.writeInt((_result) ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getNotificationCoverEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _result = this.getNotificationCoverEnable(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt((_result) ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setNotificationCoverEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    // Unlike setNotificationEnable, this transaction carries the boolean before
                    // the package name; the Proxy writes the same order, so both sides must change
                    // together.
                    boolean _arg0;
                    _arg0 = data.readInt() != 0;
                    String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.setNotificationCoverEnable(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNotificationCoverMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.getNotificationCoverMessage(_arg0, _arg1);
                    reply.writeNoException();
                    // writeString carries null through, so a missing message reaches the Proxy's
                    // readString as null.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getNotificationCoverIcon: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.getNotificationCoverIcon(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getNotificationCoverIconBitmap: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    Bitmap _result = this.getNotificationCoverIconBitmap(_arg0, _arg1);
                    reply.writeNoException();
                    // A leading 1 or 0 tells the Proxy whether a Bitmap follows;
                    // PARCELABLE_WRITE_RETURN_VALUE marks the bitmap as being written as a return
                    // value.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setNotificationCoverMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // Two strings are read in sequence: package name first, then the message, then
                    // the user id int.
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.setNotificationCoverMessage(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setNotificationCoverIcon: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // Same layout as the cover-message case: package name, then icon path, then
                    // user id.
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.setNotificationCoverIcon(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isCoverUsed: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // Only the user id is sent; the cover-used flag is not tied to a package name.
                    _arg0 = data.readInt();
                    boolean _result = this.isCoverUsed(_arg0);
                    reply.writeNoException();
                    reply.writeInt((_result) ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setCoverUsed: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // The flag arrives as a non-zero or zero int, followed by the user id.
                    _arg0 = data.readInt() != 0;
                    int _arg1;
                    _arg1 = data.readInt();
                    this.setCoverUsed(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes outside this table, including ones from a peer built with more methods, fall
            // to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements INotificationManager {

            /**
             * The remote binder that requests are sent through; it is the only state a Proxy
             * holds.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void enqueueNotification(String pkg, Notification n, int userId)
                    throws RemoteException {
                // Each Proxy method takes a request and a reply parcel from the pool and releases
                // both in finally, so an exception from transact or readException does not leak
                // them.
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    // Writes 1 plus the flattened Notification, or just 0 for null, matching the
                    // marker check in onTransact.
                    if (n != null) {
                        data.writeInt(1);
                        n.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(userId);
                    // Flags 0 make this blocking: the call returns only after the Stub has run
                    // enqueueNotification and replied.
                    mRemote.transact(Stub.TRANSACTION_enqueueNotification, data, _reply, 0);
                    // Rethrows here an exception the remote side recorded in place of the
                    // no-exception header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<Notification> getNotifications(String pkg, int userId)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<Notification> _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeInt(userId);
                    mRemote.transact(Stub.TRANSACTION_getNotifications, data, _reply, 0);
                    _reply.readException();
                    // Rebuilds each Notification with Notification.CREATOR; a length of -1 gives
                    // null instead of an empty list.
                    _result = _reply.createTypedArrayList(Notification.CREATOR);
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int getNotificationCount(String pkg, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeInt(userId);
                    mRemote.transact(Stub.TRANSACTION_getNotificationCount, data, _reply, 0);
                    _reply.readException();
                    // readInt follows readException because the Stub writes the status header
                    // before the count.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void clearNotification(String pkg, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeInt(userId);
                    mRemote.transact(Stub.TRANSACTION_clearNotification, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setNotificationEnable(String pkg, boolean enable, int userId)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeInt((enable) ? 1 : 0);
                    data.writeInt(userId);
                    mRemote.transact(Stub.TRANSACTION_setNotificationEnable, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getNotificationEnable(String pkg, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeInt(userId);
                    mRemote.transact(Stub.TRANSACTION_getNotificationEnable, data, _reply, 0);
                    _reply.readException();
                    // Any non-zero reply int counts as enabled.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getNotificationCoverEnable(String pkg, int userId)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeInt(userId);
                    mRemote.transact(Stub.TRANSACTION_getNotificationCoverEnable, data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setNotificationCoverEnable(boolean enable, String pkg, int userId)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is written before the package name, which is the order the
                    // Stub's matching case reads.
                    data.writeInt((enable) ? 1 : 0);
                    data.writeString(pkg);
                    data.writeInt(userId);
                    mRemote.transact(Stub.TRANSACTION_setNotificationCoverEnable, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getNotificationCoverMessage(String pkg, int userId)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeInt(userId);
                    mRemote.transact(Stub.TRANSACTION_getNotificationCoverMessage, data, _reply, 0);
                    _reply.readException();
                    // May be null when the remote method returned null, since writeString and
                    // readString carry null through.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getNotificationCoverIcon(String pkg, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeInt(userId);
                    mRemote.transact(Stub.TRANSACTION_getNotificationCoverIcon, data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public Bitmap getNotificationCoverIconBitmap(String pkg, int userId)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bitmap _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeInt(userId);
                    mRemote.transact(Stub.TRANSACTION_getNotificationCoverIconBitmap, data, _reply,
                            0);
                    _reply.readException();
                    // A zero marker means the remote method returned null, so no Bitmap bytes are
                    // read.
                    if (0 != _reply.readInt()) {
                        _result = Bitmap.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setNotificationCoverMessage(String pkg, String message, int userId)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    // The message follows the package name; swapping these two writes would hand
                    // the implementation the two strings in swapped roles.
                    data.writeString(message);
                    data.writeInt(userId);
                    mRemote.transact(Stub.TRANSACTION_setNotificationCoverMessage, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setNotificationCoverIcon(String pkg, String iconPath, int userId)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    // The icon path goes after the package name, the order the Stub's
                    // setNotificationCoverIcon case reads.
                    data.writeString(iconPath);
                    data.writeInt(userId);
                    mRemote.transact(Stub.TRANSACTION_setNotificationCoverIcon, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isCoverUsed(int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(userId);
                    // The request carries only the token and the user id.
                    mRemote.transact(Stub.TRANSACTION_isCoverUsed, data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setCoverUsed(boolean isUse, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The flag is sent as 1 or 0 ahead of the user id, and the Stub reads any
                    // non-zero as true.
                    data.writeInt((isUse) ? 1 : 0);
                    data.writeInt(userId);
                    mRemote.transact(Stub.TRANSACTION_setCoverUsed, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Abstract methods a Stub subclass implements; called through a Proxy, each may throw
     * RemoteException when the transaction fails or the remote side reports an error.
     */
    public void enqueueNotification(String pkg, Notification n, int userId) throws RemoteException;

    public List<Notification> getNotifications(String pkgName, int userId) throws RemoteException;

    public int getNotificationCount(String pkgName, int userId) throws RemoteException;

    public void clearNotification(String pkgName, int userId) throws RemoteException;

    public void setNotificationEnable(String pkgName, boolean enabled, int userId)
            throws RemoteException;

    public boolean getNotificationEnable(String pkgName, int userId) throws RemoteException;

    public boolean getNotificationCoverEnable(String pkgName, int userId) throws RemoteException;

    /**
     * This parameter order puts the flag first, unlike setNotificationEnable; the Proxy and Stub
     * encode it in this same order.
     */
    public void setNotificationCoverEnable(boolean enable, String pkgName, int userId)
            throws RemoteException;

    public String getNotificationCoverMessage(String pkgName, int userId) throws RemoteException;

    public String getNotificationCoverIcon(String pkgName, int userId) throws RemoteException;

    public Bitmap getNotificationCoverIconBitmap(String pkgName, int userId) throws RemoteException;

    public void setNotificationCoverMessage(String pkgName, String coverMessage, int userId)
            throws RemoteException;

    public void setNotificationCoverIcon(String pkgName, String pathName, int userId)
            throws RemoteException;

    public boolean isCoverUsed(int userId) throws RemoteException;

    public void setCoverUsed(boolean isUse, int userId) throws RemoteException;
}
