package com.tencent.qqmusicrecognition.extensions;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;

import java.util.List;

@Metadata(mv = {1, 4, 1}, d1 = "\0\u0018\n\0\n\u0002\u0010 \n\0\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u001a(\u0010\0\u001a\b\u0012\u0004\u0012\u0002H\u00020\u0001\"\b\b\0\u0010\u0002*\u00020\u0003*\u00020\u00042\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u0002H\u00020\u0006\u00a8\u0006\u0007", d2 = {"getDataNotNull",
        "", "T", "", "Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;", "clazz", "Lkotlin/reflect/KClass;",
        "app_release"})
public final class CleanAdapterExtKt {
    public static final <T> List<T> getDataNotNull(CleanAdapter cleanAdapter, kotlin.reflect.KClass<T> kClass) {
        Intrinsics.checkNotNullParameter(cleanAdapter, "$this$getDataNotNull");
        Intrinsics.checkNotNullParameter(kClass, "clazz");
        return cleanAdapter.getData(kotlin.jvm.JvmClassMappingKt.getJavaClass(kClass));
    }
}
