package com.tencent.qqmusicrecognition.extensions;

import com.tencent.blackkey.common.utils.Event;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 4, 1}, d1 = {"\0\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u001a\u0016\u0010\0\u001a\u00020\u0001\"\u0004\b\0\u0010\u0002*\b\u0012\u0004\u0012\u0002H\u00020\u0003\u00a8\u0006\u0004"}, d2 = {"clear", "", "T", "Lcom/tencent/blackkey/common/utils/Event;", "app_release"})
public final class EventExtKt {
    public static final <T> void clear(Event<T> event) {
        Intrinsics.checkNotNullParameter(event, "$this$clear");
        for (T listener : event.getItems()) {
            event.unregister(listener);
        }
    }
}
