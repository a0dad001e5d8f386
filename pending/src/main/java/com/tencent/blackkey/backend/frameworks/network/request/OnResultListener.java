/*
 * Defines a Binder interface whose single call, onResult, passes a ResponseMessage to a listener
 * that may live in another process. Stub is the receiving side: it unpacks incoming transactions
 * and calls its own onResult. Proxy is the sending side: it packs the message into a Parcel and
 * sends it one-way through the remote binder. Both sides write a 1/0 flag before the message so
 * that null can travel. asInterface returns the local Stub when caller and listener share a
 * process, and a Proxy otherwise.
 */
package com.tencent.blackkey.backend.frameworks.network.request;

import android.os.IBinder;
import android.os.IInterface;

import com.app.base.backend.frameworks.network.request.ResponseMessage;

public interface OnResultListener extends IInterface {
    void onResult(ResponseMessage param) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements OnResultListener {
        public static final String DESCRIPTOR = "com.tencent.blackkey.backend.frameworks.network.request.OnResultListener";
        /**
         * Transaction code that Proxy sends and onTransact matches; both sides must agree on it.
         */
        public static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object, so asInterface
            // in the same process returns it directly instead of wrapping it in a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an OnResultListener interface,
         * generating a proxy if needed.
         */
        public static OnResultListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof OnResultListener))) {
                return ((OnResultListener) iin);
            }
            return new OnResultListener.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the same descriptor string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    // Rejects parcels whose interface token does not match the one Proxy writes
                    // with writeInterfaceToken.
                    data.enforceInterface(DESCRIPTOR);
                    ResponseMessage respMsg;
                    // Reads the presence flag in the same order Proxy wrote it: 0 means null,
                    // otherwise a ResponseMessage follows.
                    if ((0 != data.readInt())) {
                        respMsg = ResponseMessage.CREATOR.createFromParcel(data);
                    } else {
                        respMsg = null;
                    }
                    this.onResult(respMsg);
                    return true;
                }
            }
            // Any other code falls through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements OnResultListener {
            public android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onResult(ResponseMessage respMsg) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((respMsg != null)) {
                        data.writeInt(1);
                        respMsg.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY makes transact return without waiting and with no reply Parcel,
                    // so exceptions thrown by the remote onResult are not reported back here.
                    mRemote.transact(Stub.TRANSACTION_onResult, data, null, FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to its pool even if transact throws.
                    data.recycle();
                }
            }
        }
    }
}
