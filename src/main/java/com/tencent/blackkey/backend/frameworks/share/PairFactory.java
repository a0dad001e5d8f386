package com.tencent.blackkey.backend.frameworks.share;

import android.graphics.Bitmap;

import io.reactivex.functions.BiFunction;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 16}, d1 = "\0\u0012\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\0\u001a\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u0006\u0010\u0004\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0006", d2 = {"<anonymous>", "Lkotlin/Pair;", "", "Landroid/graphics/Bitmap;", "a", "b", "apply"})
final class PairFactory<T1, T2, R> implements BiFunction {
    public static final PairFactory INSTANCE = new PairFactory();

    PairFactory() {
    }

    @Override
    public final Object apply(Object first, Object second) {
        String url = (String) first;
        Bitmap bitmap = (Bitmap) second;
        Intrinsics.checkParameterIsNotNull(url, "a");
        Intrinsics.checkParameterIsNotNull(bitmap, "b");
        return new Pair<>(url, bitmap);
    }
}
