/*
 * Splits the Binder result callback into success and failure hooks. A non-null response with
 * errCode 0 goes to onSuccess together with its statusCode. A null response or any nonzero errCode
 * is logged and passed to onFailure, so onFailure may receive null.
 */
package com.tencent.qqmusicplayerprocess.network;

import android.os.RemoteException;

import k.m.t.a.NetworkResponse;
import k.n.b.Log2;

public abstract class RequestCallback extends OnResultListener.Stub {
    public static final String TAG = "RequestCallback";

    public abstract void onSuccess(NetworkResponse response, int protocolCode);

    public abstract void onFailure(NetworkResponse response);

    @Override
    public final void onResult(NetworkResponse response) throws RemoteException {
        if (response != null && response.errCode == 0) {
            Log2.LOG.debug(TAG, "[deliver success response]");
            onSuccess(response, response.statusCode);
        } else {
            if (response != null) {
                Log2.LOG.error(TAG, String.format("[statusCode: %d][errCode: %d][errMsg: %s]", response.statusCode, response.errCode, response.errMsg));
            } else {
                Log2.LOG.error(TAG, "[response is null]");
            }
            onFailure(response);
        }
    }
}
