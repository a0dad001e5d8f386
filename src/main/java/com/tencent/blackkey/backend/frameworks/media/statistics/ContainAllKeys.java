package com.tencent.blackkey.backend.frameworks.media.statistics;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 1, 16}, d1 = "\0\u000e\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>", "", "it", "", "invoke"})
final class ContainAllKeys extends Lambda implements Function1 {
    public static final ContainAllKeys INSTANCE = new ContainAllKeys();

    // Accepts every bundle key.
    @Override
    public final Object invoke(Object key) {
        Intrinsics.checkParameterIsNotNull((String) key, "it");
        return Boolean.TRUE;
    }

    ContainAllKeys() {
        super(1);
    }
}
