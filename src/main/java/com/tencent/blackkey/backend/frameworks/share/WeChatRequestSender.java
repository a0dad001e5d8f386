package com.tencent.blackkey.backend.frameworks.share;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

import com.tencent.blackkey.backend.adapters.wx.WXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;
import java.util.UUID;

@Metadata(mv = {1, 1, 16}, d1 = "\0\u0014\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u0014\u0010\u0002\u001a\u0010\u0012\f\u0012\n \u0005*\u0004\u0018\u00010\u00040\u00040\u0003H\n\u00a2\u0006\u0002\b\u0006", d2 = {"<anonymous>", "", "emitter", "Lio/reactivex/MaybeEmitter;", "Lcom/tencent/blackkey/backend/frameworks/share/ShareHub$Response;", "kotlin.jvm.PlatformType", "subscribe"})
final class WeChatRequestSender implements MaybeOnSubscribe<ShareHub.Response> {
    final WeChatShareRequestMapper mapper;
    final SendMessageToWX.Req req;

    @Override
    public final void subscribe(MaybeEmitter<ShareHub.Response> emitter) {
        Intrinsics.checkParameterIsNotNull(emitter, "emitter");
        WXAPI wxApi = ShareHub.getWxApi(this.mapper.shareHub);
        SendMessageToWX.Req req = this.req;
        Intrinsics.checkExpressionValueIsNotNull(req, "req");
        Function1<SendMessageToWX.Resp, Unit> callback = new WeChatResponseHandler(emitter);
        Intrinsics.checkParameterIsNotNull(req, "req");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // A unique transaction id lets the response be matched to its callback
        String transaction = req.transaction;
        req.transaction = new StringBuilder().append(transaction == null ? "" : transaction)
                .append(UUID.randomUUID().toString()).toString();
        IWXAPI api = wxApi.wxapi;
        if (api != null) {
            api.sendReq(req);
        }
        Map<String, Function1<SendMessageToWX.Resp, Unit>> callbacks = (Map) wxApi.messageCallbacks;
        String registeredTransaction = req.transaction;
        Intrinsics.checkExpressionValueIsNotNull(registeredTransaction, "req.transaction");
        callbacks.put(registeredTransaction, callback);
    }

    WeChatRequestSender(WeChatShareRequestMapper mapper, SendMessageToWX.Req req) {
        this.mapper = mapper;
        this.req = req;
    }
}
