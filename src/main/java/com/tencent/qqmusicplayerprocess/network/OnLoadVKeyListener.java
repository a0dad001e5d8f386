/*
 * Binder interface for a one-way callback that carries a single int result across processes. Stub
 * is the receiving side: it answers descriptor queries, then unpacks the int from the parcel and
 * calls onLoaded. Proxy is the sending side: it writes the interface token and the int, then
 * transacts with FLAG_ONEWAY, so the caller does not wait and no reply is read. asInterface
 * returns the local object when caller and implementation share a process, which skips parceling.
 */
package com.tencent.qqmusicplayerprocess.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnLoadVKeyListener extends IInterface {
    void onLoaded(int result) throws RemoteException;

    abstract class Stub extends Binder implements OnLoadVKeyListener {
        public static final String DESCRIPTOR = "com.tencent.qqmusicplayerprocess.network.OnLoadVKeyListener";
        public static final int TRANSACTION_onLoaded = 1;

        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find
            // this object within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.tencent.qqmusicplayerprocess.network.OnLoadVKeyListener interface,
         * generating a proxy if needed.
         */
        public static OnLoadVKeyListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof OnLoadVKeyListener))) {
                return ((OnLoadVKeyListener) iin);
            }
            return new OnLoadVKeyListener.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onLoaded: {
                    // The token written by Proxy before the int must match here, and the int must
                    // be read in the same order it was written.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onLoaded(_arg0);
                    return true;
                }
            }
            // Codes not handled above fall through to the default Binder handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements OnLoadVKeyListener {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return OnLoadVKeyListener.Stub.DESCRIPTOR;
            }

            @Override
            public void onLoaded(int result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(OnLoadVKeyListener.Stub.DESCRIPTOR);
                    _data.writeInt(result);
                    // The reply parcel is null because a one-way transaction returns no reply, so
                    // errors inside the remote onLoaded do not come back to the caller.
                    mRemote.transact(OnLoadVKeyListener.Stub.TRANSACTION_onLoaded, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }
        }
    }
}
