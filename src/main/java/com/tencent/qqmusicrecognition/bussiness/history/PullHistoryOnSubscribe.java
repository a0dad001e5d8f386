/*
 * Wraps one history pull in an RxJava Single. Each subscription sends the request through
 * MusicRequest and turns the callback into one success or one error on the emitter. The request
 * supplies the module, method and parameters; the module and method also pick the answer's item
 * out of the response.
 */
package com.tencent.qqmusicrecognition.bussiness.history;

import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.cgi.response.listener.BaseModuleRespListener;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;
import com.tencent.qqmusicrecognition.bussiness.history.response.PullHistoryResponseJson;
import com.tencent.qqmusicrecognition.cgi.CgiException;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Sends a history pull once per subscription; its module's answer, or a CgiException with the
 * module's code (1000: the open id is not signed in).
 */
public final class PullHistoryOnSubscribe implements SingleOnSubscribe<PullHistoryResponseJson> {
    private final PullHistoryRequest request;

    public PullHistoryOnSubscribe(PullHistoryRequest request) {
        this.request = request;
    }

    @Override
    public void subscribe(SingleEmitter<PullHistoryResponseJson> emitter) {
        MusicRequest.send(MusicRequest.create(request.module(), request.method(),
                request.buildRequestParams()).build(), new BaseModuleRespListener() {
            @Override
            public void onResponse(ModuleResp resp) {
                // A null response, a missing item or an item without data ends in the generic
                // error below. Its code is -1 when there is no item at all.
                ModuleResp.ModuleItem item = resp != null ? resp.getModule(request.module(), request.method()) : null;
                if (item == null || item.data == null) {
                    emitter.onError(new CgiException(item != null ? item.code : -1, "module item request error", null));
                } else if (item.code == 1000) {
                    emitter.onError(new CgiException(item.code, "openid_not_login", null));
                } else {
                    PullHistoryResponseJson response = JsonHelper.fromJsonElement(item.data, PullHistoryResponseJson.class);
                    if (response == null) {
                        emitter.onError(new CgiException(item.code, "null json", null));
                        return;
                    }
                    // The module code and raw data are copied onto the parsed answer, so later
                    // steps can read both.
                    response.parentCode = item.code;
                    response.data = item.data;
                    emitter.onSuccess(response);
                }
            }

            @Override
            public void onError(int code) {
                // Transport failures arrive here with their own code, apart from any module code.
                emitter.onError(new CgiException(code, "exception in request", null));
            }
        });
    }
}
