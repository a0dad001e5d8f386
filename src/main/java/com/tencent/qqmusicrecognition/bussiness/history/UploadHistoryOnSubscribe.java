/*
 * Sends the single-song module call described by a RxBaseCgiRequest and settles a RxJava Single
 * with the parsed reply or a CgiException. subscribe reads the module name, method name and
 * parameters from the request and sends them through MusicRequest. The listener settles the
 * emitter once, parsing the reply's module data into UploadHistoryResponseJson. module() and
 * method() are read a second time in the listener to locate the reply item, so both calls must
 * agree.
 */
package com.tencent.qqmusicrecognition.bussiness.history;

import com.google.gson.JsonObject;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.cgi.response.listener.BaseModuleRespListener;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;
import com.tencent.qqmusicrecognition.bussiness.history.response.UploadHistoryResponseJson;
import com.tencent.qqmusicrecognition.cgi.CgiException;
import com.tencent.qqmusicrecognition.cgi.RxBaseCgiRequest;
import com.tencent.qqmusicrecognition.common.GsonResponse;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

public final class UploadHistoryOnSubscribe<T> implements SingleOnSubscribe<T> {
    /**
     * Supplies the call's parameters and the names used to pick this call's item out of the reply.
     */
    final RxBaseCgiRequest request;

    public UploadHistoryOnSubscribe(RxBaseCgiRequest request) {
        this.request = request;
    }

    @Override
    public final void subscribe(SingleEmitter<T> singleEmitter) {
        Intrinsics.checkParameterIsNotNull(singleEmitter, "emitter");
        // Every subscription sends a fresh request; resubscribing repeats the upload.
        MusicRequest.send(MusicRequest.create(this.request.module(), this.request.method(), this.request.buildRequestParams()).build(), new BaseModuleRespListener() {
            @Override
            @SuppressWarnings("unchecked")
            public final void onResponse(ModuleResp moduleResp) {
                ModuleResp.ModuleItem moduleItem;
                // A null reply is reported with -1 because no code is available.
                if (moduleResp == null) {
                    Logger.Companion.e("BaseCgiRequest", "[request] onSuccess, response is null");
                    singleEmitter.onError(new CgiException(-1, "response is null", null));
                    return;
                }
                try {
                    moduleItem = moduleResp.getModule(UploadHistoryOnSubscribe.this.request.module(), UploadHistoryOnSubscribe.this.request.method());
                    // Without an item or its data the call fails, using the item's code when the
                    // item exists and -1 otherwise.
                    if ((moduleItem != null ? moduleItem.data : null) == null) {
                        singleEmitter.onError(new CgiException(moduleItem != null ? moduleItem.code : -1, "module item request error", null));
                        return;
                    }
                    int code = moduleItem.code;
                    JsonObject jsonObject = moduleItem.data;
                    GsonResponse gsonResponse = JsonHelper.fromJsonElement(jsonObject, UploadHistoryResponseJson.class);
                    // Stores the module code on the parsed object; the raw JSON is attached once
                    // the null check has passed.
                    if (gsonResponse != null) {
                        gsonResponse.parentCode = code;
                    }
                    if (gsonResponse == null) {
                        singleEmitter.onError(new CgiException(code, "null json", null));
                        return;
                    }
                    gsonResponse.data = jsonObject;
                    // Only code 1000 is turned into an error here, with the message
                    // openid_not_login; 0 and any other code are logged and emitted as success.
                    if (code != 0) {
                        if (code != 1000) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("[onSuccess] data ");
                            sb.append(jsonObject);
                            Logger.Companion.i("BaseCgiRequest", sb.toString());
                            singleEmitter.onSuccess((T) gsonResponse);
                            return;
                        }
                        singleEmitter.onError(new CgiException(code, "openid_not_login", null));
                        return;
                    }
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("[onSuccess] data ");
                    sb2.append(jsonObject);
                    Logger.Companion.i("BaseCgiRequest", sb2.toString());
                    singleEmitter.onSuccess((T) gsonResponse);
                } catch (Exception e) {
                    Logger.Companion.e("BaseCgiRequest", "[request] onSuccess, exception in parsing response ");
                    singleEmitter.onError(new CgiException(moduleResp.code, "exception in parsing response", e));
                }
            }

            // Network-level failures are wrapped with their error code as is.
            @Override
            public final void onError(int errorCode) {
                singleEmitter.onError(new CgiException(errorCode, "exception in request", null));
            }
        });
    }
}
