package com.tencent.blackkey.backend.frameworks.initiating;

import e.aa;
import e.g.b.l;

final class KernelPlayerAction extends l implements e.g.a.a_2 {
    public static final KernelPlayerAction INSTANCE;

    static {
        INSTANCE = new KernelPlayerAction();
    }

    KernelPlayerAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return aa.fhH;
    }
}
