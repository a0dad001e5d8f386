package com.tencent.blackkey.backend.frameworks.initiating;

import e.aa;
import e.g.b.l;

final class KernelMainAction extends l implements e.g.a.a_2 {
    public static final KernelMainAction INSTANCE;

    static {
        INSTANCE = new KernelMainAction();
    }

    KernelMainAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return aa.fhH;
    }
}
