package com.tencent.blackkey.backend.frameworks.share;

import io.reactivex.functions.Function;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 16}, d1 = "\0\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>", "Lcom/tencent/blackkey/backend/frameworks/share/ShareHub$Response;", "it", "", "apply"})
final class EmptyResponseMapper<T, R> implements Function<T, R> {
    public static final EmptyResponseMapper INSTANCE = new EmptyResponseMapper();

    @Override
    public final Object apply(Object result) {
        Intrinsics.checkParameterIsNotNull(result, "it");
        return new ShareHub.Response();
    }

    EmptyResponseMapper() {
    }
}
