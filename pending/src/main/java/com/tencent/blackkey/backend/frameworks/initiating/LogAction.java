package com.tencent.blackkey.backend.frameworks.initiating;

import e.aa;
import e.g.b.l;

final class LogAction extends l implements e.g.a.a_2 {
    public static final LogAction INSTANCE;

    static {
        INSTANCE = new LogAction();
    }

    LogAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return aa.fhH;
    }
}
