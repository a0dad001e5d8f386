/*
 * Turns one favourite-membership CGI call into an RxJava Single. Subscribing sends a MusicRequest
 * built from the wrapped request's module, method and parameters, and the listener callback
 * decides the outcome. When the reply holds an item with data, that data is parsed into
 * IsFavoriteResponseJson, given the item's code as parentCode, and emitted. Missing pieces, null
 * JSON, code 1000, transport errors and parsing exceptions each end in a CgiException instead.
 */
package com.tencent.qqmusicrecognition.bussiness.player.favorite;

import com.tencent.base.utils.log.core.LogUtil;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener;
import com.tencent.qqmusiccommon.util.json.JsonUtil;
import com.tencent.qqmusicrecognition.bussiness.data.json.IsFavoriteResponseJson;
import com.tencent.qqmusicrecognition.cgi.BaseCgiRequest;
import com.tencent.qqmusicrecognition.common.GsonResponse;

import k.e.b.m_2;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IsFavoriteRequest$start$$inlined$init$1<T> implements SingleOnSubscribe<T>
{
    /**
     * Read twice per call: once to build the outgoing request and once to find its entry in the
     * reply.
     */
    public final BaseCgiRequest request;

    @Override
    public final void subscribe(@NotNull final SingleEmitter<T> singleEmitter) {
        // Sending happens inside subscribe, so each subscriber triggers its own network call.
        MusicRequest.createRequest(request.module(), request.method(), request.buildRequestParams()).build().send(new ModuleRespListener() {
            @Override
            public void onResult(@Nullable final ModuleResp resp) {
                if (resp == null) {
                    LogUtil.error("BaseCgiRequest", "[request] onSuccess, response is null");
                    singleEmitter.onError(new BaseCgiRequest.CgiException(null, "response is null", null, 4, null));
                    return;
                }
                try {
                    // The reply is indexed by module and method; if the server answers under a
                    // different pair, the item is null and the module item error follows.
                    final ModuleResp.ModuleItemResp moduleItem = resp.get(request.module(), request.method());
                    if ((moduleItem != null ? moduleItem.data : null) != null) {
                        final int code = moduleItem.code;
                        final m_2 data = moduleItem.data;
                        final GsonResponse response = JsonUtil.fromJson(data, IsFavoriteResponseJson.class);
                        if (response != null) {
                            // Copies the item's code so FavoriteResultChecker can put it into its
                            // exception; for example, code 1002 travels as parentCode 1002.
                            response.parentCode = code;
                        }
                        // Code 1000 is the only non-zero code turned into an error here
                        // (openid_not_login). Zero and every other code emit the parsed object,
                        // for example code 1001 is emitted and left to the checker.
                        if (response == null) {
                            singleEmitter.onError(new BaseCgiRequest.CgiException(code, "null json", null, 4, null));
                        }
                        else if (code != 0) {
                            if (code != 1000) {
                                LogUtil.info("BaseCgiRequest", "[onSuccess] data " + data);
                                singleEmitter.onSuccess((T) response);
                            }
                            else {
                                singleEmitter.onError(new BaseCgiRequest.CgiException(code, "openid_not_login", null, 4, null));
                            }
                        }
                        else {
                            LogUtil.info("BaseCgiRequest", "[onSuccess] data " + data);
                            singleEmitter.onSuccess((T) response);
                        }
                    }
                    else {
                        // Carries the item's code when the item exists but lacks data, and null
                        // when there is no item at all.
                        singleEmitter.onError(new BaseCgiRequest.CgiException((moduleItem == null) ? null : Integer.valueOf(moduleItem.code), "module item request error", null, 4, null));
                    }
                }
                catch (Exception ex) {
                    LogUtil.error("BaseCgiRequest", "[request] onSuccess, exception in parsing response ");
                    // Uses the top-level response code, because the failure may have come before
                    // any item was read.
                    singleEmitter.onError(new BaseCgiRequest.CgiException(Integer.valueOf(resp.code), "exception in parsing response", ex));
                }
            }

            @Override
            public void onError(final int n) {
                // Transport failure: the int from the listener becomes the exception code.
                singleEmitter.onError(new BaseCgiRequest.CgiException(n, "exception in request", null, 4, null));
            }
        });
    }

    public IsFavoriteRequest$start$$inlined$init$1(final BaseCgiRequest request) {
        this.request = request;
    }
}
