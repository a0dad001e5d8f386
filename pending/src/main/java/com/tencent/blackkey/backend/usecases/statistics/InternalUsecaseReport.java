package com.tencent.blackkey.backend.usecases.statistics;

import com.tencent.blackkey.backend.frameworks.statistics.UsecaseHookReport;
import com.tencent.blackkey.platform.AppContext;

import e.a.x;
import e.n_2;

@n_2(ahP = {1, 1, 16}, ahQ = "\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003", ahR = {"Lcom/tencent/blackkey/backend/usecases/statistics/InternalUsecaseReport;", "Lcom/tencent/blackkey/backend/frameworks/statistics/UsecaseHookReport;", "()V", "platform_release"})
public final class InternalUsecaseReport extends UsecaseHookReport {
    public InternalUsecaseReport() {
        super(AppContext.Companion.get(), x.fhW);
    }
}
