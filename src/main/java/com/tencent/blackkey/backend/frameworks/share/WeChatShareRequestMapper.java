package com.tencent.blackkey.backend.frameworks.share;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 16}, d1 = "\0\u0014\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u0010\u0012\f\u0012\n \u0003*\u0004\u0018\u00010\u00020\u00020\u00012\u0006\u0010\u0004\u001a\u00020\u0005H\n\u00a2\u0006\u0002\b\u0006", d2 = {"<anonymous>", "Lio/reactivex/Maybe;", "Lcom/tencent/blackkey/backend/frameworks/share/ShareHub$Response;", "kotlin.jvm.PlatformType", "req", "Lcom/tencent/mm/opensdk/modelmsg/SendMessageToWX$Req;", "apply"})
final class WeChatShareRequestMapper<T, R> implements Function {
    final ShareHub shareHub;

    @Override
    public final Object apply(Object obj) {
        SendMessageToWX.Req req = (SendMessageToWX.Req) obj;
        Intrinsics.checkParameterIsNotNull(req, "req");
        return Maybe.create(new WeChatRequestSender(this, req));
    }

    WeChatShareRequestMapper(ShareHub shareHub) {
        this.shareHub = shareHub;
    }
}
