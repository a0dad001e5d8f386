package com.tencent.qqmusicrecognition.bussiness.history;

import com.tencent.base.utils.log.LogUtil;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener;
import com.tencent.qqmusiccommon.util.json.JsonUtil;
import com.tencent.qqmusicrecognition.bussiness.history.response.BatchAddFavoriteResponseJson;
import com.tencent.qqmusicrecognition.cgi.BaseCgiRequest;
import com.tencent.qqmusicrecognition.common.GsonResponse;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import k.e.b.m_2;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {"\0 \n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\b\u0003\u0010\0\u001a\u00020\u0001\"\n\b\0\u0010\u0002\u0018\u0001*\u00020\u0003\"\u0004\b\u0001\u0010\u00042\u0014\u0010\u0005\u001a\u0010\u0012\f\u0012\n \u0007*\u0004\u0018\u0001H\u0002H\u00020\u0006H\n\u00a2\u0006\u0002\b\b\u00a8\u0006\t"}, d2 = {"<anonymous>", "", "T", "Lcom/tencent/qqmusicrecognition/common/GsonResponse;", "R", "emitter", "Lio/reactivex/SingleEmitter;", "kotlin.jvm.PlatformType", "subscribe", "com/tencent/qqmusicrecognition/cgi/BaseCgiRequest$init$1"}, k = 3, mv = {1, 1, 15})
public final class BatchAddFavoriteRequestSubscriber<T> implements SingleOnSubscribe<T> {
    public final BaseCgiRequest request;

    @Override
    public final void subscribe(@NotNull SingleEmitter<T> emitter) {
        MusicRequest.createRequest(this.request.module(), this.request.method(), this.request.buildRequestParams()).build().enqueue(new ModuleRespListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(@Nullable ModuleResp response) {
                if (response == null) {
                    LogUtil.logger.info("BaseCgiRequest", "[request] onSuccess, response is null");
                    emitter.onError(new BaseCgiRequest.CgiException(null, "response is null", null, 4, null));
                } else {
                    try {
                        ModuleResp.ResponseData rspData = response.parseResponse(request.module(), request.method());
                        if (rspData != null && rspData.data != null) {
                            int parentCode = rspData.code;
                            m_2 data = rspData.data;
                            GsonResponse json = JsonUtil.parse(data, BatchAddFavoriteResponseJson.class);
                            if (json != null) {
                                json.parentCode = parentCode;
                            }

                            if (json == null) {
                                emitter.onError(new BaseCgiRequest.CgiException(parentCode, "null json", null, 4, null));
                                return;
                            }

                            switch (parentCode) {
                                case 0:
                                    LogUtil.logger.debug("BaseCgiRequest", "[onSuccess] data " + data);
                                    emitter.onSuccess((T) json);
                                    break;
                                case 1000:
                                    BaseCgiRequest.CgiException notLoginException = new BaseCgiRequest.CgiException(parentCode, "openid_not_login", null, 4, null);
                                    emitter.onError(notLoginException);
                                    break;
                                default:
                                    LogUtil.logger.debug("BaseCgiRequest", "[onSuccess] data " + data);
                                    emitter.onSuccess((T) json);
                            }
                        } else {
                            BaseCgiRequest.CgiException itemException;
                            if (rspData != null) {
                                int code = rspData.code;
                                itemException = new BaseCgiRequest.CgiException(code, "module item request error", null, 4, null);
                                emitter.onError(itemException);
                            } else {
                                itemException = new BaseCgiRequest.CgiException(null, "module item request error", null, 4, null);
                                emitter.onError(itemException);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.logger.info("BaseCgiRequest", "[request] onSuccess, exception in parsing response ");
                        emitter.onError(new BaseCgiRequest.CgiException(response.code, "exception in parsing response", e));
                    }

                }
            }

            @Override
            public void onError(int errorCode) {
                emitter.onError(new BaseCgiRequest.CgiException(errorCode, "exception in request", null, 4, null));
            }
        });
    }

    public BatchAddFavoriteRequestSubscriber(BaseCgiRequest request) {
        this.request = request;
    }
}
