/*
 * Zero-argument action for the main process's KernelMain step, which lists Log, Login, EventSync
 * and IssueTracking; invoke only returns Unit.INSTANCE.
 */
package com.tencent.blackkey.backend.frameworks.initiating;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class KernelMainAction extends Lambda implements Function0 {
    public static final KernelMainAction INSTANCE;

    static {
        INSTANCE = new KernelMainAction();
    }

    KernelMainAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
