/*
 * Zero-argument action behind the Kernel-Player step, whose listed steps are Log, AudioManager and
 * EventSync; invoke only returns Unit.INSTANCE via the shared INSTANCE.
 */
package com.tencent.blackkey.backend.frameworks.initiating;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class KernelPlayerAction extends Lambda implements Function0 {
    public static final KernelPlayerAction INSTANCE;

    static {
        INSTANCE = new KernelPlayerAction();
    }

    KernelPlayerAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
