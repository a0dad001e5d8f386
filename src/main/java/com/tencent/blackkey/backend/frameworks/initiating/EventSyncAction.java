/*
 * Zero-argument action for the EventSync step, built for both main and player processes; invoke
 * only returns Unit.INSTANCE through the shared INSTANCE.
 */
package com.tencent.blackkey.backend.frameworks.initiating;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EventSyncAction extends Lambda implements Function0 {
    public static final EventSyncAction INSTANCE;

    static {
        INSTANCE = new EventSyncAction();
    }

    EventSyncAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
