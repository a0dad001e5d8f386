package com.tencent.blackkey.backend.frameworks.share;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

import com.tencent.blackkey.backend.frameworks.share.adapters.weibo.WeiBoShareManager;
import com.tencent.blackkey.backend.frameworks.share.adapters.weibo.WeiboShareContent;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 16}, d1 = "\0\u0014\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u0014\u0010\u0002\u001a\u0010\u0012\f\u0012\n \u0005*\u0004\u0018\u00010\u00040\u00040\u0003H\n\u00a2\u0006\u0002\b\u0006", d2 = {"<anonymous>", "", "it", "Lio/reactivex/MaybeEmitter;", "Lcom/tencent/blackkey/backend/frameworks/share/ShareHub$Response;", "kotlin.jvm.PlatformType", "subscribe"})
final class WeiboShareMapper2 implements MaybeOnSubscribe<ShareHub.Response> {
    final WeiboShareMapper mapper;
    final WeiboShareContent shareContent;

    @Override
    public final void subscribe(MaybeEmitter<ShareHub.Response> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        WeiBoShareManager.getInstance()
                .share(this.mapper.activity, this.shareContent, new ShareHub.WeiboShareCallback(it));
    }

    WeiboShareMapper2(WeiboShareMapper mapper, WeiboShareContent shareContent) {
        this.mapper = mapper;
        this.shareContent = shareContent;
    }
}
