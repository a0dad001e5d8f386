package com.tencent.blackkey.backend.frameworks.initiating;

import e.aa;
import e.g.b.l;

final class ProcessNameAction extends l implements e.g.a.a_2 {
    public static final ProcessNameAction INSTANCE;

    static {
        INSTANCE = new ProcessNameAction();
    }

    ProcessNameAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return aa.fhH;
    }
}
