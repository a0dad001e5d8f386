package com.tencent.qqmusicplayerprocess.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives the outcome of a submitted request. Listeners live in the process that sends the
 * request, so the Stub is always called directly.
 */
public interface OnResultListener extends IInterface {
    void onResult(CommonResponse response) throws RemoteException;

    abstract class Stub extends Binder implements OnResultListener {
        public static final String DESCRIPTOR = "com.tencent.qqmusicplayerprocess.network.OnResultListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static OnResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof OnResultListener ? (OnResultListener) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
