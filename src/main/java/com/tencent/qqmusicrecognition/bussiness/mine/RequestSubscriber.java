/*
 * Bridges a callback-based CGI call into an RxJava Single. On subscribe it sends the request
 * described by the wrapped RxBaseCgiRequest and turns the callback into exactly one success or
 * error. The response is located by the request's own module and method names, its data object is
 * parsed as UserInfoResponseJson, and the module code decides the outcome. Every failure becomes a
 * CgiException carrying the best code available, or -1 when there is none.
 */
package com.tencent.qqmusicrecognition.bussiness.mine;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import com.google.gson.JsonObject;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.cgi.response.listener.BaseModuleRespListener;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.qqmusicrecognition.bussiness.login.UserInfoResponseJson;
import com.tencent.qqmusicrecognition.cgi.CgiException;
import com.tencent.qqmusicrecognition.cgi.RxBaseCgiRequest;
import com.tencent.qqmusicrecognition.common.GsonResponse;

public final class RequestSubscriber<T> implements SingleOnSubscribe<T> {
    @Override
    public final void subscribe(SingleEmitter<T> emitter) {
        BaseModuleRespListener listener = new BaseModuleRespListener() {
            @Override
            public final void onResponse(ModuleResp resp) {
                if (resp == null) {
                    Logger.Companion.e("BaseCgiRequest", "[request] onSuccess, response is null");
                    // A null response has no code to report, so -1 is used.
                    emitter.onError(new CgiException(-1, "response is null", null));
                } else {
                    try {
                        ModuleResp.ModuleItem moduleItem = resp.getModule(request.module(), request.method());
                        // A missing module item and an item without data both fall to the else
                        // branch below.
                        if ((moduleItem != null ? moduleItem.data : null) != null) {
                            int code = moduleItem.code;
                            JsonObject data = moduleItem.data;
                            // Parsing always targets UserInfoResponseJson regardless of T; a parse
                            // failure or a failed cast to GsonResponse throws inside the try and
                            // ends in the catch below.
                            GsonResponse response = (GsonResponse) JsonHelper.fromJsonElement(data,
                                    UserInfoResponseJson.class);
                            if (response != null) {
                                response.parentCode = code;
                            }

                            if (response != null) {
                                // The raw JSON is kept on the response next to the parsed fields,
                                // and parentCode carries the module code, for example 0 on
                                // success.
                                response.data = data;
                                // Only 0 is emitted as success; 1000 and any other non-zero code
                                // become an error.
                                if (code == 0) {
                                    Logger.Companion.i("BaseCgiRequest", "[onSuccess] data " +
                                            data);
                                    // Unchecked cast: on this path the Single receives the parsed
                                    // UserInfoResponseJson, which is what ResponseMapper expects
                                    // downstream.
                                    T result = (T) response;
                                    emitter.onSuccess(result);
                                } else if (code == 1000) {
                                    // 1000: openid 未登录
                                    emitter.onError(new CgiException(code,
                                            "openid_not_login", null));
                                } else {
                                    Logger.Companion.e("BaseCgiRequest", "[onResponse] module code " +
                                            code);
                                    emitter.onError(new CgiException(code,
                                            "module item request error", null));
                                }
                            } else {
                                // Parsing yielded null, so the module code is reported with "null
                                // json".
                                emitter.onError(new CgiException(code,
                                        "null json", null));
                            }
                        } else {
                            emitter.onError(new CgiException(moduleItem != null ?
                                    moduleItem.code : -1, "module item request error", null));
                        }
                    } catch (Exception e) {
                        Logger.Companion.e("BaseCgiRequest", "[request] onSuccess, exception in parsing response ");
                        // The outer response code is used here because the module item may not
                        // have been read yet.
                        emitter.onError(new CgiException(resp.code,
                                "exception in parsing response", e));
                    }
                }
            }

            @Override
            public final void onError(int code) {
                // Transport-level failures arrive here with only a code and no response.
                emitter.onError(new CgiException(code, "exception in request", null));
            }
        };
        // Sending happens inside subscribe, so nothing is sent before subscription, and each
        // subscription issues a fresh network call.
        MusicRequest.send(MusicRequest.create(this.request.module(), this.request
                .method(), this.request.buildRequestParams()).build(), (OnResultListener)listener);
    }

    public RequestSubscriber(RxBaseCgiRequest request) {
        this.request = request;
    }

    final RxBaseCgiRequest request;
}
