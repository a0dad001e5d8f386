package com.tencent.blackkey.backend.frameworks.initiating;

import e.aa;
import e.g.b.l;

final class EventSyncAction extends l implements e.g.a.a_2 {
    public static final EventSyncAction INSTANCE;

    static {
        INSTANCE = new EventSyncAction();
    }

    EventSyncAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return aa.fhH;
    }
}
