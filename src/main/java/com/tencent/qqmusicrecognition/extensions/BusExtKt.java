package com.tencent.qqmusicrecognition.extensions;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.tencent.framework.bus.BusMessage;
import com.tencent.qqmusicrecognition.events.DefaultEventBus;
import com.tencent.qqmusicrecognition.events.TypedBusMessage;

@Metadata(mv = {1, 4, 1}, d1 = "\0\u0012\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\b\u0002\u001a\n\u0010\0\u001a\u00020\u0001*\u00020\u0002\u001a\n\u0010\0\u001a\u00020\u0001*\u00020\u0003\u001a\n\u0010\u0004\u001a\u00020\u0001*\u00020\u0002\u00a8\u0006\u0005", d2 = {"post2Bus",
        "", "Lcom/tencent/framework/bus/IBusMessage;", "", "post2BusSticky", "app_release"})
public final class BusExtKt {
    public static final void post2Bus(BusMessage busMessage) {
        Intrinsics.checkNotNullParameter(busMessage, "$this$post2Bus");
        DefaultEventBus.post(busMessage);
    }

    public static final void post2Bus(int type) {
        DefaultEventBus.post(new TypedBusMessage(type));
    }

    public static final void post2BusSticky(BusMessage busMessage) {
        Intrinsics.checkNotNullParameter(busMessage, "$this$post2BusSticky");
        DefaultEventBus.postSticky(busMessage);
    }
}
