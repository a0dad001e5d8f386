package com.tencent.blackkey.backend.frameworks.initiating;

import com.tencent.blackkey.backend.usecases.statistics.InternalUsecaseReport;

import e.aa;
import e.g.b.l;

final class AfterMainLaunchAction extends l implements e.g.a.a_2 {
    public static final AfterMainLaunchAction INSTANCE;

    static {
        INSTANCE = new AfterMainLaunchAction();
    }

    AfterMainLaunchAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        new InternalUsecaseReport();
        return aa.fhH;
    }
}
