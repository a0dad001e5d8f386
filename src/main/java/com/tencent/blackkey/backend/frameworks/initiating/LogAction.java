/*
 * Zero-argument action for the Log step that the main- and player-process steps list; invoke only
 * returns Unit.INSTANCE.
 */
package com.tencent.blackkey.backend.frameworks.initiating;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LogAction extends Lambda implements Function0 {
    public static final LogAction INSTANCE;

    static {
        INSTANCE = new LogAction();
    }

    LogAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
