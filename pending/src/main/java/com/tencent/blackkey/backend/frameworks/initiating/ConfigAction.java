package com.tencent.blackkey.backend.frameworks.initiating;

import e.aa;
import e.g.b.l;

final class ConfigAction extends l implements e.g.a.a_2 {
    public static final ConfigAction INSTANCE;

    static {
        INSTANCE = new ConfigAction();
    }

    ConfigAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return aa.fhH;
    }
}
