/*
 * Reduces a network result to two callbacks: the body bytes on success, or a single int code on
 * failure, whether that failure is a missing message, an HTTP status, a network error or an empty
 * body.
 */
package com.tencent.blackkey.backend.frameworks.network.request;

import android.os.RemoteException;

import com.app.base.backend.frameworks.network.Network;
import com.app.base.backend.frameworks.network.request.ResponseMessage;

/**
 * 简化通信结果的回调
 */

public abstract class OnResponseListener extends OnResultListenerIpc {

    @Override
    public void onResult(ResponseMessage respMsg) throws RemoteException {
        if (respMsg == null) {
            onError(1200001);
            return;
        }
        if (!Network.HttpStatus.isSuccessful(respMsg.statusCode)) {
            // A status of zero or below with a network error reports that error, for example
            // status 0 and errorCode -5 gives onError(-5); a real failed status such as 500 gives
            // 1200003.
            if (respMsg.statusCode <= 0 && respMsg.errorCode != 0) {
                onError(respMsg.errorCode);
            } else {
                onError(1200003);
            }
            return;
        }

        if (respMsg.errorCode != 0) {
            onError(respMsg.errorCode);
            return;
        }

        handleData(respMsg);
    }

    public void handleData(ResponseMessage respMsg) {
        byte[] data = respMsg.getData();
        // An empty body is treated like a missing message and reports the same code, 1200001.
        if (data != null && data.length != 0) {
            onSuccess(data);
        } else {
            onError(1200001);
        }
    }

    public abstract void onError(int ret);

    public abstract void onSuccess(byte[] responseData);
}
