/*
 * Adapts the byte-based response listener to module responses. handleResponse takes the parsed
 * module response from the network response and reports an error if it is missing or its top-level
 * code is nonzero. It then gives handleModuleCode a chance to claim each module's code, and calls
 * onResult with the whole response only if none is claimed. onSuccess is final and empty, so
 * subclasses cannot receive raw bytes through it.
 */
package com.tencent.qqmusiccommon.cgi.response.listener;

import com.tencent.qqmusic.business.musicdownload.protocol.OnResponseListener;

import java.util.Map;

import k.m.s.b.b.ModuleResponse;
import k.m.t.a.NetworkResponse;
import k.n.b.Log2;

public abstract class ModuleRespListener extends OnResponseListener {

    @Override
    public final void onSuccess(byte[] data) {
    }

    public abstract void onResult(ModuleResponse data);

    @Override
    public void handleResponse(NetworkResponse response) {
        ModuleResponse data = response.moduleResponse;
        if (data == null) {
            // A missing module response is reported with the fixed code 1200001, because there is
            // no server code to pass on.
            notifyError(response, 1200001);
            return;
        }

        // Request info is copied onto the module response before the module checks, so handlers
        // and onResult can read it.
        data.requestInfo = response.getRequestInfo();
        int code = data.code;
        if (code != 0) {
            notifyError(response, code);
            return;
        }

        // 任一module的code被处理后不再回调结果
        for (Map.Entry<String, ModuleResponse.ModuleItem> entry : data.getModules().entrySet()) {
            if (handleModuleCode(entry.getValue().code)) {
                return;
            }
        }
        onResult(data);
    }

    /**
     * Subclasses only need to implement onResult, because errors are just logged by default.
     */
    public abstract static class ModuleRespGetListener extends ModuleRespListener {

        public static final String TAG = "ModuleRespListener";

        @Override
        public void onError(int errorCode) {
            Log2.LOG.info(TAG, "[onError] errorCode " + errorCode);
        }
    }
}
