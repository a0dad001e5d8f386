package com.tencent.blackkey.backend.frameworks.initiating;

import e.aa;
import e.g.b.l;

final class MainKeepAliveAction extends l implements e.g.a.a_2 {
    public static final MainKeepAliveAction INSTANCE;

    static {
        INSTANCE = new MainKeepAliveAction();
    }

    MainKeepAliveAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return aa.fhH;
    }
}
