package com.tencent.qqmusicrecognition.extensions;

import e.g.b.k;
import e.n_2;

import com.tencent.framework.bus.IBusMessage;
import com.tencent.qqmusicrecognition.events.DefaultEventBus;
import com.tencent.qqmusicrecognition.events.TypedBusMessage;

@n_2(ahP = {1, 4, 1}, ahQ = "\0\u0012\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\b\u0002\u001a\n\u0010\0\u001a\u00020\u0001*\u00020\u0002\u001a\n\u0010\0\u001a\u00020\u0001*\u00020\u0003\u001a\n\u0010\u0004\u001a\u00020\u0001*\u00020\u0002\u00a8\u0006\u0005", ahR = {"post2Bus",
        "", "Lcom/tencent/framework/bus/IBusMessage;", "", "post2BusSticky", "app_release"})
public final class BusExtKt {
    public static final void post2Bus(IBusMessage busMessage) {
        k.j(busMessage, "$this$post2Bus");
        DefaultEventBus.post(busMessage);
    }

    public static final void post2Bus(int type) {
        DefaultEventBus.post(new TypedBusMessage(type));
    }

    public static final void post2BusSticky(IBusMessage busMessage) {
        k.j(busMessage, "$this$post2BusSticky");
        DefaultEventBus.postSticky(busMessage);
    }
}
