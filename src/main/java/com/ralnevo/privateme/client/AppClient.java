/*
 * Defines a Binder interface for calls into an app client process, with a Stub that the receiving
 * side extends and a Proxy that callers get from asInterface. A Proxy call writes the interface
 * token and its arguments into a Parcel and transacts with a numeric code. Stub.onTransact checks
 * the token, reads the arguments in the same order, calls the abstract method and writes any
 * reply. Each Proxy method's write order and the matching case's read order must stay identical.
 * Seven calls block for a reply that carries exceptions and results; the last three are one-way.
 */
package com.ralnevo.privateme.client;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to a client app process.
 */
public interface AppClient extends IInterface {
    /**
     * Asks the client to deliver intent for the object identified by token. Both creator and
     * intent may be null, and the intent crosses the wire behind a presence marker.
     */
    void scheduleNewIntent(String creator, IBinder token, Intent intent) throws RemoteException;

    void finishActivity(IBinder token) throws RemoteException;

    /**
     * This and the calls up to getDebugInfo wait for the reply, rethrow a client-side exception
     * through readException, and then read the result, which may be null.
     */
    IBinder createProxyService(ComponentName component, IBinder token) throws RemoteException;

    IBinder acquireProviderClient(ProviderInfo info) throws RemoteException;

    IBinder getAppThread() throws RemoteException;

    IBinder getToken() throws RemoteException;

    String getDebugInfo() throws RemoteException;

    /**
     * This call is one-way: it returns before the client runs it, so a RemoteException here comes
     * from the local transact, not from the client's implementation.
     */
    void recordFreqencyNotification(int freqencyNotify) throws RemoteException;

    void cancelFreqencyNotification() throws RemoteException;

    void finishAllActivity() throws RemoteException;

    public abstract class Stub extends Binder implements AppClient {
        private static final String DESCRIPTOR = "com.ralnevo.privateme.client.AppClient";
        /**
         * The transaction codes are the wire contract between Proxy and onTransact. Both processes
         * must map each method to the same number, or a call lands in the wrong case or in the
         * default branch.
         */
        static final int TRANSACTION_scheduleNewIntent = 1;
        static final int TRANSACTION_finishActivity = 2;
        static final int TRANSACTION_createProxyService = 3;
        static final int TRANSACTION_acquireProviderClient = 4;
        static final int TRANSACTION_getAppThread = 5;
        static final int TRANSACTION_getToken = 6;
        static final int TRANSACTION_getDebugInfo = 7;
        static final int TRANSACTION_recordFreqencyNotification = 8;
        static final int TRANSACTION_cancelFreqencyNotification = 9;
        static final int TRANSACTION_finishAllActivity = 10;

        /**
         * attachInterface registers this object under the descriptor, which lets
         * queryLocalInterface in asInterface find it when caller and Stub share a process.
         */
        public Stub() {
            this.attachInterface(this, "com.ralnevo.privateme.client.AppClient");
        }

        /**
         * Converts a raw binder. Null stays null. A same-process binder returns the Stub itself,
         * so calls become plain method calls without parceling. Any other binder is wrapped in a
         * new Proxy on every call.
         */
        public static AppClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface local = obj.queryLocalInterface("com.ralnevo.privateme.client.AppClient");
                return local != null && local instanceof AppClient ? (AppClient) local : new Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on a Binder thread in the receiving process. Each case first calls
         * enforceInterface, which throws SecurityException when the caller's token differs from
         * this descriptor. It then reads the arguments exactly in the order the Proxy wrote them.
         * The two-way cases end with writeNoException followed by the result, matching the Proxy's
         * readException followed by its read.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION answers descriptor queries and needs no interface check.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.ralnevo.privateme.client.AppClient");
                    return true;
                case TRANSACTION_scheduleNewIntent:
                    data.enforceInterface("com.ralnevo.privateme.client.AppClient");
                    String creator = data.readString();
                    IBinder token = data.readStrongBinder();
                    Intent intent;
                    // A nullable Parcelable is preceded by an int marker. Zero means null and
                    // nothing follows; anything else means the object's fields follow. So the
                    // Proxy writes 1 and then the intent.
                    if (0 != data.readInt()) {
                        intent = Intent.CREATOR.createFromParcel(data);
                    } else {
                        intent = null;
                    }

                    this.scheduleNewIntent(creator, token, intent);
                    // If scheduleNewIntent throws, this line is skipped. Binder writes the
                    // exception into reply, and the Proxy's readException rethrows it to the
                    // caller.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_finishActivity:
                    data.enforceInterface("com.ralnevo.privateme.client.AppClient");
                    this.finishActivity(data.readStrongBinder());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_createProxyService:
                    data.enforceInterface("com.ralnevo.privateme.client.AppClient");
                    ComponentName component;
                    if (0 != data.readInt()) {
                        component = ComponentName.CREATOR.createFromParcel(data);
                    } else {
                        component = null;
                    }

                    // The token is read after the component because the Proxy writes the marker
                    // and the component first, then the binder.
                    IBinder serviceToken = data.readStrongBinder();
                    IBinder proxyService = this.createProxyService(component, serviceToken);
                    reply.writeNoException();
                    reply.writeStrongBinder(proxyService);
                    return true;
                case TRANSACTION_acquireProviderClient:
                    data.enforceInterface("com.ralnevo.privateme.client.AppClient");
                    ProviderInfo info;
                    if (0 != data.readInt()) {
                        info = ProviderInfo.CREATOR.createFromParcel(data);
                    } else {
                        info = null;
                    }

                    IBinder provider = this.acquireProviderClient(info);
                    reply.writeNoException();
                    reply.writeStrongBinder(provider);
                    return true;
                case TRANSACTION_getAppThread:
                    data.enforceInterface("com.ralnevo.privateme.client.AppClient");
                    IBinder appThread = this.getAppThread();
                    reply.writeNoException();
                    reply.writeStrongBinder(appThread);
                    return true;
                case TRANSACTION_getToken:
                    data.enforceInterface("com.ralnevo.privateme.client.AppClient");
                    IBinder clientToken = this.getToken();
                    reply.writeNoException();
                    reply.writeStrongBinder(clientToken);
                    return true;
                case TRANSACTION_getDebugInfo:
                    data.enforceInterface("com.ralnevo.privateme.client.AppClient");
                    String debugInfo = this.getDebugInfo();
                    reply.writeNoException();
                    reply.writeString(debugInfo);
                    return true;
                case TRANSACTION_recordFreqencyNotification:
                    data.enforceInterface("com.ralnevo.privateme.client.AppClient");
                    // The last three codes are sent one-way, so nothing is written to reply. An
                    // exception here is not reported to the caller.
                    this.recordFreqencyNotification(data.readInt());
                    return true;
                case TRANSACTION_cancelFreqencyNotification:
                    data.enforceInterface("com.ralnevo.privateme.client.AppClient");
                    this.cancelFreqencyNotification();
                    return true;
                case TRANSACTION_finishAllActivity:
                    data.enforceInterface("com.ralnevo.privateme.client.AppClient");
                    this.finishAllActivity();
                    return true;
                // Any other code, including one sent by a peer with different numbering, goes to
                // Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The caller-side implementation, holding the remote binder. Each method obtains its
         * parcels from the pool and recycles them in finally, so they are returned even when
         * transact or readException throws. The two-way methods pass flags 0, which blocks the
         * calling thread until the client replies.
         */
        private static class Proxy implements AppClient {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Because this returns the remote binder rather than this object, passing it to
             * asInterface again yields another Proxy for the same remote.
             */
            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.ralnevo.privateme.client.AppClient";
            }

            /**
             * readException runs before anything else is taken from reply. If the client's method
             * threw, the exception is rethrown here and the caller sees it.
             */
            @Override
            public void scheduleNewIntent(String creator, IBinder token, Intent intent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.ralnevo.privateme.client.AppClient");
                    data.writeString(creator);
                    data.writeStrongBinder(token);
                    // Writes the presence marker that onTransact reads: 1 followed by the intent,
                    // or 0 alone for null.
                    if (intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.mRemote.transact(TRANSACTION_scheduleNewIntent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Follows the same two-way pattern with a single binder argument and no result.
             */
            @Override
            public void finishActivity(IBinder token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.ralnevo.privateme.client.AppClient");
                    data.writeStrongBinder(token);
                    this.mRemote.transact(TRANSACTION_finishActivity, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * The result binder is read only after readException succeeds; when the client
             * returned null, readStrongBinder gives null here.
             */
            @Override
            public IBinder createProxyService(ComponentName component, IBinder token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                IBinder result;
                try {
                    data.writeInterfaceToken("com.ralnevo.privateme.client.AppClient");
                    if (component != null) {
                        data.writeInt(1);
                        component.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // The token is written after the component so that it lines up with the Stub's
                    // read order: marker, component, then binder.
                    data.writeStrongBinder(token);
                    this.mRemote.transact(TRANSACTION_createProxyService, data, reply, 0);
                    reply.readException();
                    result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Mirrors createProxyService, with a ProviderInfo as the only argument, nullable
             * behind the same marker.
             */
            @Override
            public IBinder acquireProviderClient(ProviderInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                IBinder result;
                try {
                    data.writeInterfaceToken("com.ralnevo.privateme.client.AppClient");
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.mRemote.transact(TRANSACTION_acquireProviderClient, data, reply, 0);
                    reply.readException();
                    result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * getAppThread, getToken and getDebugInfo send only the interface token; they differ
             * only in the code they send and in whether they read a binder or a string from reply.
             */
            @Override
            public IBinder getAppThread() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                IBinder result;
                try {
                    data.writeInterfaceToken("com.ralnevo.privateme.client.AppClient");
                    this.mRemote.transact(TRANSACTION_getAppThread, data, reply, 0);
                    reply.readException();
                    result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public IBinder getToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                IBinder result;
                try {
                    data.writeInterfaceToken("com.ralnevo.privateme.client.AppClient");
                    this.mRemote.transact(TRANSACTION_getToken, data, reply, 0);
                    reply.readException();
                    result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getDebugInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken("com.ralnevo.privateme.client.AppClient");
                    this.mRemote.transact(TRANSACTION_getDebugInfo, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * The one-way methods obtain no reply parcel and pass null to transact together with
             * FLAG_ONEWAY.
             */
            @Override
            public void recordFreqencyNotification(int freqencyNotify) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.ralnevo.privateme.client.AppClient");
                    data.writeInt(freqencyNotify);
                    // No reply parcel is used, the call returns without waiting, and remote
                    // failures are never seen here.
                    this.mRemote.transact(TRANSACTION_recordFreqencyNotification, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }

            }

            /**
             * Follows the same one-way pattern with no argument beyond the token, and its Stub
             * case writes nothing back.
             */
            @Override
            public void cancelFreqencyNotification() throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.ralnevo.privateme.client.AppClient");
                    this.mRemote.transact(TRANSACTION_cancelFreqencyNotification, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }

            }

            /**
             * Sends code 10 one-way with only the interface token; the Stub case calls
             * finishAllActivity and returns without touching reply.
             */
            @Override
            public void finishAllActivity() throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.ralnevo.privateme.client.AppClient");
                    this.mRemote.transact(TRANSACTION_finishAllActivity, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }

            }
        }
    }
}
