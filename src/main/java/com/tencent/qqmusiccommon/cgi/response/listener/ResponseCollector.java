package com.tencent.qqmusiccommon.cgi.response.listener;

import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans one module request's result out to the typed callback of each of its entries. A response
 * without module data ends every callback with the response's error code (1200001 when it has none).
 */
public final class ResponseCollector extends OnResultListener.Stub {
    private final List<TypedModuleCallback> callbacks = new ArrayList<>();

    public void add(TypedModuleCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void onResult(CommonResponse response) {
        for (TypedModuleCallback callback : callbacks) {
            if (response != null && response.moduleResp != null) {
                callback.handleResponse(response.moduleResp);
            } else {
                int code = response != null && response.errorCode != 0 ? response.errorCode : 1200001;
                callback.onError(code);
            }
        }
    }
}
