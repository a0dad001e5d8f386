/*
 * Turns an RxBaseCgiRequest into an RxJava Single. On subscription it builds a module request from
 * the wrapped request's module, method and parameters and sends it. It then maps the listener
 * callback to exactly one emitter signal. Reply data is parsed as a SmartSearchResponse and
 * emitted as T, with the module's code stored in parentCode.
 */
package com.tencent.qqmusicrecognition.bussiness.search;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.cgi.response.listener.BaseModuleRespListener;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;
import com.tencent.qqmusicrecognition.cgi.CgiException;
import com.tencent.qqmusicrecognition.cgi.RxBaseCgiRequest;
import com.tencent.qqmusicrecognition.common.GsonResponse;

import com.google.gson.JsonObject;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class SearchRequestSubscriber<T> implements SingleOnSubscribe<T> {
    final RxBaseCgiRequest request;

    @Override
    public final void subscribe(final SingleEmitter<T> emitter) {
        // The local name shadows the field. The same module and method pair is used again to find
        // this request's item in the reply.
        ModuleRequestArgs request = MusicRequest.create(this.request.module(), this.request.method(), this.request.buildRequestParams());
        final RxBaseCgiRequest rxBaseCgiRequest = this.request;
        MusicRequest.send(request.build(), new BaseModuleRespListener() {
            @Override
            public void onResponse(ModuleResp response) {
                // A null reply becomes an error with code -1.
                if (response == null) {
                    Logger.Companion.e("BaseCgiRequest", "[request] onSuccess, response is null");
                    emitter.onError(new CgiException(-1, "response is null", null));
                    return;
                }
                int code;
                JsonObject data;
                try {
                    ModuleResp.ModuleItem moduleItem = response.getModule(rxBaseCgiRequest.module(), rxBaseCgiRequest.method());
                    // A missing item, or an item without data, skips the parsing block and ends at
                    // the error below, with the item's code or -1.
                    if ((moduleItem != null ? moduleItem.data : null) != null) {
                        data = moduleItem.data;
                        code = moduleItem.code;
                        GsonResponse result = JsonHelper.fromJsonElement(data, SmartSearchResponse.class);
                        if (result != null) {
                            result.parentCode = code;
                        }
                        // If parsing yields null, the error carries the module code.
                        if (result == null) {
                            emitter.onError(new CgiException(code, "null json", null));
                            return;
                        }
                        // The raw JSON is kept on the result next to the parsed fields.
                        result.data = data;
                        // Code 1000 is the only code that becomes an error. Code 0 and any other
                        // code emit success, so a code of 5 still reaches onSuccess with
                        // parentCode 5.
                        switch (code) {
                            case 0:
                                Logger.Companion.i("BaseCgiRequest", "[onSuccess] data " + data);
                                emitter.onSuccess((T) result);
                                return;
                            case 1000:
                                emitter.onError(new CgiException(code, "openid_not_login", null));
                                return;
                            default:
                                Logger.Companion.i("BaseCgiRequest", "[onSuccess] data " + data);
                                emitter.onSuccess((T) result);
                                return;
                        }
                    }
                    emitter.onError(new CgiException(moduleItem != null ? moduleItem.code : -1, "module item request error", null));
                } catch (Exception t) {
                    Logger.Companion.e("BaseCgiRequest", "[request] onSuccess, exception in parsing response ");
                    emitter.onError(new CgiException(response.code, "exception in parsing response", t));
                }
            }

            @Override
            public void onError(int errCode) {
                // A transport failure passes its own error code through.
                emitter.onError(new CgiException(errCode, "exception in request", null));
            }
        });
    }

    public SearchRequestSubscriber(RxBaseCgiRequest rxBaseCgiRequest) {
        this.request = rxBaseCgiRequest;
    }
}
