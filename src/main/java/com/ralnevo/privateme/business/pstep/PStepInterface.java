/*
 * Defines the binder contract of the floating step and its hand-written marshalling. A caller gets
 * a PStepInterface from Stub.asInterface. In the serving process that is the Stub subclass itself;
 * in any other process it is a Proxy that packs each call into a Parcel, starting with the
 * interface token, and sends it with a blocking transact. On the serving side, Binder passes the
 * Parcel to Stub.onTransact, which checks the token, reads the arguments back in the order the
 * Proxy wrote them, calls the implementation, then writes a no-exception marker and any result.
 * The DESCRIPTOR string and the fourteen transaction codes are the state both sides must share.
 */
package com.ralnevo.privateme.business.pstep;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The floating step (the quick-touch ball) as a binder interface. PrivateStepImpl serves it in the
 * app's process, PStepProvider hands its binder out, and PStepManager calls it from any process
 * (the apps in the space report their components' lifecycle through it).
 */
public interface PStepInterface extends IInterface {
    /**
     * Binder stub for PStepInterface. The transaction codes and the order of the fields must be
     * the same on both sides.
     */
    public static abstract class Stub extends Binder implements PStepInterface {
        /**
         * Serves three purposes: the Proxy writes it first as the interface token and
         * enforceInterface checks it, attachInterface registers the local object under it, and it
         * answers INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.ralnevo.privateme.business.pstep.PStepInterface";
        /**
         * Codes run in a row from FIRST_CALL_TRANSACTION, which is 1, so they span 1 to 14; for
         * example, optMemoryPercent is 1 + 13 = 14. Inserting or reordering a code shifts every
         * later dispatch.
         */
        static final int TRANSACTION_onComponentStart = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onComponentResume = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onComponentPause = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onComponentStop = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_changeToDim = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_changeToLight = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_attach = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_detach = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_show = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_hide = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_setClickable = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_resetState = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_isOptimized = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_optMemoryPercent = (IBinder.FIRST_CALL_TRANSACTION + 13);

        /**
         * The client side used in every process except the one that owns the Stub. Each method
         * marshals its arguments, sends them and unmarshals the reply, holding no state of its own
         * beyond the remote binder.
         */
        private static class Proxy implements PStepInterface {
            /**
             * The remote Stub's binder, as handed to asInterface; all calls go through its
             * transact.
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

            public void onComponentStart(ComponentName name, int callingPid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A flag int tells a null name from a written one.
                    if (name != null) {
                        data.writeInt(1);
                        name.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The pid goes after the name because onTransact reads the flag, then the
                    // name, then the pid in that order.
                    data.writeInt(callingPid);
                    // Flags 0 makes this a two-way call, so the caller waits until the serving
                    // side's onComponentStart has returned.
                    this.mRemote.transact(Stub.TRANSACTION_onComponentStart, data, reply, 0);
                    // Throws here when the reply carries an exception record in place of the
                    // no-exception marker written by onTransact.
                    reply.readException();
                } finally {
                    // The finally block returns both parcels to the pool even when transact
                    // throws, for example a RemoteException from a dead serving process.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Marshals exactly like onComponentStart; only the transaction code differs, so the
             * serving side tells the lifecycle events apart by code alone.
             */
            public void onComponentResume(ComponentName name, int callingPid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (name != null) {
                        data.writeInt(1);
                        name.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(callingPid);
                    this.mRemote.transact(Stub.TRANSACTION_onComponentResume, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout as onComponentStart (token, flag, optional name, pid), sent under the
             * pause code.
             */
            public void onComponentPause(ComponentName name, int callingPid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (name != null) {
                        data.writeInt(1);
                        name.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(callingPid);
                    this.mRemote.transact(Stub.TRANSACTION_onComponentPause, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout as onComponentStart, sent under the stop code.
             */
            public void onComponentStop(ComponentName name, int callingPid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (name != null) {
                        data.writeInt(1);
                        name.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(callingPid);
                    this.mRemote.transact(Stub.TRANSACTION_onComponentStop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Calls with no arguments send only the interface token; the reply holds only the
             * exception marker.
             */
            public void changeToDim() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_changeToDim, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void changeToLight() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_changeToLight, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void attach() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_attach, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void detach() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_detach, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void show() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_show, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void hide() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_hide, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The boolean travels as an int, 1 for true and 0 for false; the stub takes any
             * nonzero value as true.
             */
            public void setClickable(boolean isClickable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(isClickable ? 1 : 0);
                    this.mRemote.transact(Stub.TRANSACTION_setClickable, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void resetState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_resetState, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The only call with a return value: the reply holds the exception marker first, then
             * the result int.
             */
            public boolean isOptimized() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_isOptimized, data, reply, 0);
                    reply.readException();
                    // Read after readException, matching the stub, which writes the marker before
                    // the int; any nonzero value counts as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The percent goes across as a raw int; nothing on this side checks its range.
             */
            public void optMemoryPercent(int percent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(percent);
                    this.mRemote.transact(Stub.TRANSACTION_optMemoryPercent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Registers this object as the local interface under DESCRIPTOR. That lets
         * queryLocalInterface in asInterface find it and skip the Proxy in the owning process.
         */
        public Stub() {
            attachInterface(this, Stub.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object in the same process, and a Proxy
         * otherwise.
         */
        public static PStepInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(Stub.DESCRIPTOR);
            // The instanceof check sends a local object that is not a PStepInterface to a Proxy
            // instead of a failing cast.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof PStepInterface)) ? new Stub.Proxy(iBinder) : (PStepInterface) queryLocalInterface;
        }

        /**
         * The Stub is its own binder, which is what PStepProvider puts in its bundle.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on the serving side for each incoming call and dispatches on the code. Returning
         * true marks the call as handled; the reply is then sent back to the waiting Proxy.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case Stub.TRANSACTION_onComponentStart: {
                    // Throws a SecurityException when the caller's token differs from DESCRIPTOR,
                    // so a parcel meant for another interface never reaches the implementation.
                    data.enforceInterface(Stub.DESCRIPTOR);
                    // The flag int decides whether a ComponentName follows. The pid is read next,
                    // inside the call's argument list, after the name is already read.
                    ComponentName name = data.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(data) : null;
                    onComponentStart(name, data.readInt());
                    // Written only after the implementation returns; an exception thrown by the
                    // implementation skips this line.
                    reply.writeNoException();
                    return true;
                }
                case Stub.TRANSACTION_onComponentResume: {
                    data.enforceInterface(Stub.DESCRIPTOR);
                    ComponentName name = data.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(data) : null;
                    onComponentResume(name, data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case Stub.TRANSACTION_onComponentPause: {
                    data.enforceInterface(Stub.DESCRIPTOR);
                    ComponentName name = data.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(data) : null;
                    onComponentPause(name, data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case Stub.TRANSACTION_onComponentStop: {
                    data.enforceInterface(Stub.DESCRIPTOR);
                    ComponentName name = data.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(data) : null;
                    onComponentStop(name, data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case Stub.TRANSACTION_changeToDim: {
                    data.enforceInterface(Stub.DESCRIPTOR);
                    changeToDim();
                    reply.writeNoException();
                    return true;
                }
                case Stub.TRANSACTION_changeToLight: {
                    data.enforceInterface(Stub.DESCRIPTOR);
                    changeToLight();
                    reply.writeNoException();
                    return true;
                }
                case Stub.TRANSACTION_attach: {
                    data.enforceInterface(Stub.DESCRIPTOR);
                    attach();
                    reply.writeNoException();
                    return true;
                }
                case Stub.TRANSACTION_detach: {
                    data.enforceInterface(Stub.DESCRIPTOR);
                    detach();
                    reply.writeNoException();
                    return true;
                }
                case Stub.TRANSACTION_show: {
                    data.enforceInterface(Stub.DESCRIPTOR);
                    show();
                    reply.writeNoException();
                    return true;
                }
                case Stub.TRANSACTION_hide: {
                    data.enforceInterface(Stub.DESCRIPTOR);
                    hide();
                    reply.writeNoException();
                    return true;
                }
                case Stub.TRANSACTION_setClickable: {
                    data.enforceInterface(Stub.DESCRIPTOR);
                    // Decodes the int written by the Proxy; any nonzero value means clickable.
                    setClickable(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case Stub.TRANSACTION_resetState: {
                    data.enforceInterface(Stub.DESCRIPTOR);
                    resetState();
                    reply.writeNoException();
                    return true;
                }
                case Stub.TRANSACTION_isOptimized: {
                    data.enforceInterface(Stub.DESCRIPTOR);
                    // The result is taken before the marker is written, so the reply order is
                    // marker then int, as the Proxy reads it.
                    boolean result = isOptimized();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case Stub.TRANSACTION_optMemoryPercent: {
                    data.enforceInterface(Stub.DESCRIPTOR);
                    // The percent is passed on unchanged; any range handling is left to the
                    // implementation.
                    optMemoryPercent(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // INTERFACE_TRANSACTION answers the descriptor without a token check.
                case IBinder.INTERFACE_TRANSACTION:
                    // Written without a token check because callers ask for the descriptor before
                    // they know it.
                    reply.writeString(Stub.DESCRIPTOR);
                    return true;
                // Other codes go to Binder.onTransact, which handles the standard system codes and
                // returns false for codes it does not know.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * A component of the app or of an app in the space has started in the process callingPid.
     */
    void onComponentStart(ComponentName name, int callingPid) throws RemoteException;

    /**
     * The component came to the front; the ball is shown or hidden for it.
     */
    void onComponentResume(ComponentName name, int callingPid) throws RemoteException;

    /**
     * Reported when the component pauses. The name may be null, which the Proxy marks with a 0
     * flag.
     */
    void onComponentPause(ComponentName name, int callingPid) throws RemoteException;

    /**
     * The component stopped; the ball hides when nothing of the app is left in front.
     */
    void onComponentStop(ComponentName name, int callingPid) throws RemoteException;

    /**
     * Makes the ball invisible while it keeps its place.
     */
    void changeToDim() throws RemoteException;

    /**
     * Makes the ball visible again.
     */
    void changeToLight() throws RemoteException;

    /**
     * Adds the ball window when it is not there yet.
     */
    void attach() throws RemoteException;

    /**
     * Removes the ball window and its menu.
     */
    void detach() throws RemoteException;

    /**
     * Attaches the ball if needed and shows it.
     */
    void show() throws RemoteException;

    /**
     * Closes the menu and hides the ball.
     */
    void hide() throws RemoteException;

    /**
     * Sent as an int (1 or 0) and read back as true for any nonzero value.
     */
    void setClickable(boolean isClickable) throws RemoteException;

    /**
     * Forgets the last boost, so the ball shows the current memory use.
     */
    void resetState() throws RemoteException;

    /**
     * Whether a boost ran since the last resetState.
     */
    boolean isOptimized() throws RemoteException;

    /**
     * A boost freed this percent of memory; the ball shows the lower figure until resetState.
     */
    void optMemoryPercent(int percent) throws RemoteException;
}
