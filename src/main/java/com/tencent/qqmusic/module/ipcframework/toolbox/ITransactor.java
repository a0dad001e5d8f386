/*
 * Defines the binder interface that two IPC ends use to exchange IPCData, in the shape the
 * platform's AIDL tooling produces. Stub is the receiving side: it decodes each incoming parcel by
 * transaction code and calls the implementer's transact or oneWayTransact. Proxy is the sending
 * side for a binder in another process: it writes the interface token, a presence flag and the
 * data, then reads back the reply. Both sides must agree on the descriptor, the transaction codes
 * and the order of fields.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.module.ipcframework.core.IPCData;

/** The binder interface between two IPC ends. */
public interface ITransactor extends IInterface {
    IPCData transact(IPCData data) throws RemoteException;

    void oneWayTransact(IPCData data) throws RemoteException;

    abstract class Stub extends Binder implements ITransactor {
        private static final String DESCRIPTOR = "com.tencent.qqmusic.module.ipcframework.toolbox.ITransactor";
        /**
         * Both sides match on these codes, so renumbering them on only one side sends calls to the
         * wrong branch.
         */
        static final int TRANSACTION_transact = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_oneWayTransact = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ITransactor asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from this process returns the Stub itself, so its calls skip parcelling; a
            // remote binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ITransactor) {
                return (ITransactor) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the platform's descriptor query so that clients can check which
                // interface this binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_transact: {
                    data.enforceInterface(DESCRIPTOR);
                    // An int of 1 means an IPCData follows and 0 means null, matching what
                    // Proxy.write puts there.
                    IPCData arg = data.readInt() != 0 ? IPCData.CREATOR.createFromParcel(data) : null;
                    IPCData result = transact(arg);
                    // Written before the result so that the caller's readException finds no
                    // exception and moves on to the presence flag.
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_oneWayTransact: {
                    data.enforceInterface(DESCRIPTOR);
                    IPCData arg = data.readInt() != 0 ? IPCData.CREATOR.createFromParcel(data) : null;
                    // No reply is written here because the caller sends FLAG_ONEWAY and passes no
                    // reply parcel.
                    oneWayTransact(arg);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements ITransactor {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private static void write(Parcel parcel, IPCData data) {
                parcel.writeInterfaceToken(DESCRIPTOR);
                if (data != null) {
                    parcel.writeInt(1);
                    data.writeToParcel(parcel, 0);
                } else {
                    parcel.writeInt(0);
                }
            }

            @Override
            public IPCData transact(IPCData data) throws RemoteException {
                Parcel in = Parcel.obtain();
                Parcel out = Parcel.obtain();
                try {
                    write(in, data);
                    remote.transact(TRANSACTION_transact, in, out, 0);
                    // Rethrows any exception the other side wrote into the reply; it has to be
                    // read before the presence flag.
                    out.readException();
                    return out.readInt() != 0 ? IPCData.CREATOR.createFromParcel(out) : null;
                } finally {
                    // Both parcels come from the platform's pool and are returned to it even when
                    // the transaction throws.
                    out.recycle();
                    in.recycle();
                }
            }

            @Override
            public void oneWayTransact(IPCData data) throws RemoteException {
                Parcel in = Parcel.obtain();
                try {
                    write(in, data);
                    // FLAG_ONEWAY makes the call return without waiting for the other side to run
                    // it.
                    remote.transact(TRANSACTION_oneWayTransact, in, null, IBinder.FLAG_ONEWAY);
                } finally {
                    in.recycle();
                }
            }
        }
    }
}
