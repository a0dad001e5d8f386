package com.tencent.blackkey.backend.frameworks.share;

import android.os.Bundle;

import io.reactivex.functions.Function;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 16}, d1 = "\0\n\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0003", d2 = {"<anonymous>", "Landroid/os/Bundle;", "it", "apply"})
final class ShareInfoBundler<T, R> implements Function<T, R> {
    final IShareData content;

    @Override
    public final Object apply(Object obj) {
        Bundle bundle = (Bundle) obj;
        Intrinsics.checkParameterIsNotNull(bundle, "it");
        bundle.putString("title", this.content.getTitle());
        bundle.putString("summary", this.content.getDescription());
        return bundle;
    }

    ShareInfoBundler(IShareData content) {
        this.content = content;
    }
}
