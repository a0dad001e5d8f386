package com.tencent.qqmusicrecognition.extensions;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Metadata(mv = {1, 4, 1}, d1 = "\0&\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010 \n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010%\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0004\u001a\u0016\u0010\0\u001a\u00020\u0001\"\u0004\b\0\u0010\u0002*\b\u0012\u0004\u0012\u0002H\u00020\u0003\u001a7\u0010\u0004\u001a\u00020\u0005\"\u0004\b\0\u0010\u0006\"\u0004\b\u0001\u0010\u0007*\u000e\u0012\u0004\u0012\u0002H\u0006\u0012\u0004\u0012\u0002H\u00070\b2\u0006\u0010\t\u001a\u0002H\u00062\u0006\u0010\n\u001a\u0002H\u0007\u00a2\u0006\u0002\u0010\u000b\u001a$\u0010\f\u001a\b\u0012\u0004\u0012\u0002H\u00020\u0003\"\u0004\b\0\u0010\u0002*\b\u0012\u0004\u0012\u0002H\u00020\u00032\u0006\u0010\r\u001a\u00020\u000e\u001a$\u0010\u000f\u001a\b\u0012\u0004\u0012\u0002H\u00020\u0003\"\u0004\b\0\u0010\u0002*\b\u0012\u0004\u0012\u0002H\u00020\u00032\u0006\u0010\r\u001a\u00020\u000e\u001a\u001b\u0010\u0010\u001a\b\u0012\u0004\u0012\u0002H\u00020\u0003\"\u0004\b\0\u0010\u0002*\u0002H\u0002\u00a2\u0006\u0002\u0010\u0011\u00a8\u0006\u0012", d2 = {"isSingle",
        "", "T", "", "putIfNotExist", "", "K", "V", "", "key", "value",
        "(Ljava/util/Map;Ljava/lang/Object;Ljava/lang/Object;)V", "subEnd", "pos", "", "subStart", "toSingleList",
        "(Ljava/lang/Object;)Ljava/util/List;", "app_release"})
public final class CollectionExtKt {
    public static final <T> boolean isSingle(List<? extends T> list) {
        Intrinsics.checkNotNullParameter(list, "$this$isSingle");
        return list.size() == 1;
    }

    public static final <T> List<T> subStart(List<? extends T> list, int i) {
        Intrinsics.checkNotNullParameter(list, "$this$subStart");
        return i >= list.size() ? (List<T>) list : new ArrayList<T>(list.subList(0, i));
    }

    public static final <T> List<T> subEnd(List<? extends T> list, int i) {
        Intrinsics.checkNotNullParameter(list, "$this$subEnd");
        return i >= list.size() ? (List) kotlin.collections.EmptyList.INSTANCE : new ArrayList<T>(list.subList(i, list.size()));
    }

    public static final <K, V> void putIfNotExist(Map<K, V> map, K key, V value) {
        Intrinsics.checkNotNullParameter(map, "$this$putIfNotExist");
        if (map.get(key) == null) {
            map.put(key, value);
        }
    }
}
