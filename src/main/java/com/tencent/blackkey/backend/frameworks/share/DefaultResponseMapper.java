package com.tencent.blackkey.backend.frameworks.share;

import io.reactivex.functions.Function;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 16}, d1 = "\0\n\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0003", d2 = {"<anonymous>", "Lcom/tencent/blackkey/backend/frameworks/share/ShareHub$Response;", "it", "apply"})
final class DefaultResponseMapper<T, R> implements Function<T, R> {
    public static final DefaultResponseMapper INSTANCE = new DefaultResponseMapper();

    @Override
    public final Object apply(Object response) {
        Intrinsics.checkParameterIsNotNull((ShareHub.Response) response, "it");
        return new ShareHub.Response();
    }

    DefaultResponseMapper() {
    }
}
