/*
 * Turns a callback-based MusicRequest call into an RxJava Single by sending, on subscribe, the
 * request described by the wrapped RxBaseCgiRequest and completing the emitter from the listener.
 * The reply's module item is found by the same module and method, parsed into
 * FavoriteResponseJson, given the module code as parentCode along with the raw data, and emitted.
 * A null response, missing module data, a parse failure, code 1000 or a transport error becomes a
 * CgiException error instead.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.cgi.response.listener.BaseModuleRespListener;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;
import com.tencent.qqmusicrecognition.cgi.CgiException;
import com.tencent.qqmusicrecognition.cgi.RxBaseCgiRequest;
import com.tencent.qqmusicrecognition.common.GsonResponse;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class RequestOnSubscribe<T> implements SingleOnSubscribe<T> {
    /**
     * The wrapped request supplies module, method and params, and is read both when sending and
     * when picking the module item out of the reply.
     */
    final RxBaseCgiRequest request;

    @Override
    public final void subscribe(final SingleEmitter<T> emitter) {
        // buildRequestParams is called at subscribe time, so every subscription sends freshly
        // built params.
        MusicRequest.send(MusicRequest.create(this.request.module(), this.request.method(), this.request.buildRequestParams()).build(), new BaseModuleRespListener() {

            @Override
            public final void onResponse(ModuleResp moduleResp) {
                // -1 remains the error code when the reply has no matching module item.
                int errorCode = -1;
                if (moduleResp == null) {
                    Logger.Companion.e("BaseCgiRequest", "[request] onSuccess, response is null");
                    emitter.onError(new CgiException(-1, "response is null", null));
                    return;
                }
                try {
                    // The item is looked up by the same module and method pair used to send, so a
                    // reply under a different pair falls through to the module item error below.
                    ModuleResp.ModuleItem module = moduleResp.getModule(RequestOnSubscribe.this.request.module(), RequestOnSubscribe.this.request.method());
                    JsonObject data = module != null ? module.data : null;
                    if (data != null) {
                        int code = module.code;
                        // Parsing always targets FavoriteResponseJson whatever T is, and the later
                        // casts to T are unchecked, so T must be a type FavoriteResponseJson can
                        // be assigned to, as in AddFavoriteRequest.
                        GsonResponse gsonResponse = JsonHelper.fromJsonElement((JsonElement) data, FavoriteResponseJson.class);
                        if (gsonResponse != null) {
                            gsonResponse.parentCode = code;
                        }
                        if (gsonResponse == null) {
                            emitter.onError(new CgiException(code, "null json", null));
                            return;
                        }
                        // The raw JsonObject is kept on the response alongside the parsed fields.
                        gsonResponse.data = data;
                        if (code == 0) {
                            Logger.Companion.i("BaseCgiRequest", "[onSuccess] data " + data);
                            emitter.onSuccess((T) gsonResponse);
                            return;
                        }
                        // other codes are still delivered; the caller inspects parentCode
                        if (code != 1000) {
                            Logger.Companion.i("BaseCgiRequest", "[onSuccess] data " + data);
                            emitter.onSuccess((T) gsonResponse);
                            return;
                        }
                        // 1000 is the only non-zero module code turned into an error at this
                        // layer.
                        emitter.onError(new CgiException(code, "openid_not_login", null));
                        return;
                    }
                    // Reached when the module item is absent or its data is null; the error
                    // carries the item's code if there is an item, else -1.
                    if (module != null) {
                        errorCode = module.code;
                    }
                    emitter.onError(new CgiException(errorCode, "module item request error", null));
                } catch (Exception e) {
                    Logger.Companion.e("BaseCgiRequest", "[request] onSuccess, exception in parsing response ");
                    // Any exception in lookup or parsing yields an error with the reply's
                    // top-level code rather than the module code.
                    emitter.onError(new CgiException(moduleResp.code, "exception in parsing response", e));
                }
            }

            @Override
            public final void onError(int errorCode) {
                // Transport failures pass their error code through unchanged.
                emitter.onError(new CgiException(errorCode, "exception in request", null));
            }
        });
    }

    public RequestOnSubscribe(RxBaseCgiRequest rxBaseCgiRequest) {
        this.request = rxBaseCgiRequest;
    }
}
