/*
 * Defines a Binder IPC contract for scheduling a JobInfo (with an int result), cancelling one job
 * by id, cancelling all jobs and listing pending jobs. Stub.asInterface returns the in-process
 * Stub directly or wraps a remote binder in a Proxy. A Proxy call writes the descriptor token and
 * its arguments, blocks in transact, then reads the exception status and result. Stub.onTransact
 * checks the token, reads the arguments in the same order, calls the subclass implementation and
 * writes the status followed by the result.
 */
package com.ralnevo.privateme.service;

import android.app.job.JobInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IJobScheduler extends IInterface {

    public static abstract class Stub extends Binder implements IJobScheduler {
        /**
         * Token written at the start of every Proxy request and checked by enforceInterface in
         * onTransact, which rejects a request whose token differs; attachInterface also registers
         * it so queryLocalInterface can find a same-process Stub.
         */
        private static final String DESCRIPTOR = "com.ralnevo.privateme.service.IJobScheduler";

        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one per method; Proxy and Stub share
         * these constants, so reordering them changes what an already-built peer's codes mean.
         */
        static final int TRANSACTION_schedule = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_cancelAll = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_getAllPendingJobs = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the Stub itself when the binder is local (calls then run
         * directly without parceling), and otherwise a new Proxy that marshals calls across the
         * binder.
         */
        public static IJobScheduler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IJobScheduler) {
                return (IJobScheduler) iin;
            }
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
                // Answers the framework's interface query with the descriptor; no token is read
                // for this code.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_schedule: {
                    data.enforceInterface(DESCRIPTOR);
                    JobInfo _arg0;
                    // A leading int says whether a JobInfo follows: 0 means the caller passed
                    // null, any other value means the parcelled JobInfo comes next, matching the
                    // 1/0 marker the Proxy writes.
                    if (data.readInt() != 0) {
                        _arg0 = JobInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _result = schedule(_arg0);
                    // The no-exception header must precede the result so the Proxy's readException
                    // consumes it before readInt reads the returned value.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case TRANSACTION_cancel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.cancel(_arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_cancelAll: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelAll();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_getAllPendingJobs: {
                    data.enforceInterface(DESCRIPTOR);
                    List<JobInfo> allPendingJobs = getAllPendingJobs();
                    reply.writeNoException();
                    // writeTypedList writes a length followed by each JobInfo; a null list is
                    // written as length -1, which createTypedArrayList on the Proxy side turns
                    // back into null.
                    reply.writeTypedList(allPendingJobs);
                    return true;
                }
            }
            // Unrecognised codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IJobScheduler {

            /**
             * The binder every request is sent to; asBinder hands it out so the same remote can be
             * passed on.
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
            public int schedule(JobInfo job) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (job != null) {
                        data.writeInt(1);
                        job.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a synchronous call: transact blocks until the Stub has
                    // written its reply.
                    mRemote.transact(Stub.TRANSACTION_schedule, data, _reply, 0);
                    // Rethrows in this process an exception the remote implementation reported,
                    // before readInt would misread the reply.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // Both parcels come from a shared pool and are returned in finally, even when
                    // transact or readException throws.
                    _reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void cancel(int jobId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(jobId);
                    mRemote.transact(Stub.TRANSACTION_cancel, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelAll() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancelAll, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<JobInfo> getAllPendingJobs() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAllPendingJobs, data, reply, 0);
                    reply.readException();
                    List<JobInfo> result = reply.createTypedArrayList(JobInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }

    public int schedule(JobInfo job) throws RemoteException;

    public void cancel(int jobId) throws RemoteException;

    public void cancelAll() throws RemoteException;

    public List<JobInfo> getAllPendingJobs() throws RemoteException;
}
