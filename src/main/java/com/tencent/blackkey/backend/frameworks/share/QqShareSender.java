package com.tencent.blackkey.backend.frameworks.share;

import android.app.Activity;
import android.os.Bundle;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;

import com.tencent.blackkey.backend.adapters.qq.QqShareClient;
import com.tencent.blackkey.backend.adapters.qq.UrlDownloadErrorConsumer;
import com.tencent.blackkey.backend.adapters.qq.UrlDownloadInfoConsumer;
import com.tencent.blackkey.backend.frameworks.share.entity.ShareDestination;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 16}, d1 = "\0\u0012\n\0\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\b\u0012\u0004\u0012\u00020\u00020\u00012\u0006\u0010\u0003\u001a\u00020\u0004H\n\u00a2\u0006\u0002\b\u0005", d2 = {"<anonymous>", "Lio/reactivex/Maybe;", "", "it", "Landroid/os/Bundle;", "apply"})
final class QqShareSender<T, R> implements Function {
    final Activity activity;
    final IShareData content;
    final ShareHub shareHub;

    @Override
    public final Object apply(Object obj) {
        Bundle bundle = (Bundle) obj;
        Intrinsics.checkParameterIsNotNull(bundle, "it");
        ShareDestination destination = this.content.getDestination();
        switch (destination) {
            case QQFriend:
                QqShareClient qqClient = ShareHub.getQqClient(this.shareHub);
                Activity activity = this.activity;
                Intrinsics.checkParameterIsNotNull(activity, "activity");
                Intrinsics.checkParameterIsNotNull(bundle, "bundle");
                Maybe maybe = Maybe.create(new UrlDownloadInfoConsumer(qqClient, activity, bundle));
                Intrinsics.checkExpressionValueIsNotNull(maybe, "Maybe.create { emitter -\u2026actionListener)\n        }");
                return maybe;
            case QQZone:
                QqShareClient qqClient2 = ShareHub.getQqClient(this.shareHub);
                Activity activity2 = this.activity;
                Intrinsics.checkParameterIsNotNull(activity2, "activity");
                Intrinsics.checkParameterIsNotNull(bundle, "bundle");
                Maybe maybe2 = Maybe.create(new UrlDownloadErrorConsumer(qqClient2, bundle, activity2));
                Intrinsics.checkExpressionValueIsNotNull(maybe2, "Maybe.create { emitter -\u2026)\n            }\n        }");
                return maybe2;
            default:
                throw new IllegalArgumentException("unsupported destination: " + this.content.getDestination());
        }
    }

    QqShareSender(ShareHub shareHub, IShareData shareContent, Activity activity) {
        this.shareHub = shareHub;
        this.content = shareContent;
        this.activity = activity;
    }
}
