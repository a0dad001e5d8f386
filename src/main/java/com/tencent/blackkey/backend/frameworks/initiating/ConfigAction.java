/*
 * Zero-argument action behind the Config step of the player-process chain; invoke only returns
 * Unit.INSTANCE, and the static INSTANCE is shared.
 */
package com.tencent.blackkey.backend.frameworks.initiating;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConfigAction extends Lambda implements Function0 {
    public static final ConfigAction INSTANCE;

    static {
        INSTANCE = new ConfigAction();
    }

    ConfigAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
