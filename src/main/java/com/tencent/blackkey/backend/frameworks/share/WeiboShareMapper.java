package com.tencent.blackkey.backend.frameworks.share;

import android.app.Activity;
import android.graphics.Bitmap;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;

import com.tencent.blackkey.backend.frameworks.share.adapters.weibo.WeiboShareContent;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 16}, d1 = "\0\u001c\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u0010\u0012\f\u0012\n \u0003*\u0004\u0018\u00010\u00020\u00020\u00012\u0012\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\u00070\u0005H\n\u00a2\u0006\u0002\b\b", d2 = {"<anonymous>", "Lio/reactivex/Maybe;", "Lcom/tencent/blackkey/backend/frameworks/share/ShareHub$Response;", "kotlin.jvm.PlatformType", "pair", "Lkotlin/Pair;", "", "Landroid/graphics/Bitmap;", "apply"})
final class WeiboShareMapper<T, R> implements Function {
    final Activity activity;
    final IShareData content;

    @Override
    public final Object apply(Object obj) {
        Pair pair = (Pair) obj;
        Intrinsics.checkParameterIsNotNull(pair, "pair");
        String webPageUrl = (String) pair.getFirst();
        Bitmap bitmap = (Bitmap) pair.getSecond();
        String text = this.content.getContent();
        if (this.content.getMediaType() == MediaType.StreamingAudio) {
            WeiboShareContent weiboShareContent = new WeiboShareContent(text, bitmap, "", this.content.getDescription(), webPageUrl);
            return Maybe.create(new WeiboShareSender(this, weiboShareContent));
        }
        WeiboShareContent weiboShareContent2 = new WeiboShareContent(text, bitmap, "", "", webPageUrl);
        return Maybe.create(new WeiboShareSender(this, weiboShareContent2));
    }

    WeiboShareMapper(IShareData shareContent, Activity activity) {
        this.content = shareContent;
        this.activity = activity;
    }
}
