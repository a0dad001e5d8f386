package com.tencent.blackkey.backend.frameworks.initiating;

import e.aa;
import e.g.b.l;

final class PlayerProcessAction extends l implements e.g.a.a_2 {
    public static final PlayerProcessAction INSTANCE;

    static {
        INSTANCE = new PlayerProcessAction();
    }

    PlayerProcessAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return aa.fhH;
    }
}
