package com.tencent.blackkey.backend.frameworks.share;

import io.reactivex.MaybeEmitter;

import com.tencent.blackkey.backend.frameworks.share.error.ShareException;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 1, 16}, d1 = "\0\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>", "", "it", "Lcom/tencent/mm/opensdk/modelmsg/SendMessageToWX$Resp;", "invoke"})
final class WeChatResponseHandler extends Lambda<Unit> implements Function1<SendMessageToWX.Resp, Unit> {
    final MaybeEmitter emitter;

    WeChatResponseHandler(MaybeEmitter emitter) {
        super(1);
        this.emitter = emitter;
    }

    @Override
    public Unit invoke(SendMessageToWX.Resp resp) {
        Intrinsics.checkParameterIsNotNull(resp, "it");
        MaybeEmitter emitter = this.emitter;
        Intrinsics.checkExpressionValueIsNotNull(emitter, "emitter");
        if (!emitter.isDisposed()) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    this.emitter.onComplete();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    this.emitter.onSuccess(new ShareHub.Response());
                    break;
                default:
                    this.emitter.onError(new ShareException(resp.errCode, resp.errStr));
                    break;
            }
        }
        return Unit.INSTANCE;
    }
}
