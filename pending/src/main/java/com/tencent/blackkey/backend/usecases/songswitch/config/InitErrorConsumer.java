/*
 * Logs any error from AlertConfig.init's chain under the AlertConfig tag, leaving the shared map
 * untouched.
 */
package com.tencent.blackkey.backend.usecases.songswitch.config;

import c.a.d.Consumer;

import com.tencent.blackkey.common.log.Logger;

final class InitErrorConsumer<T> implements Consumer<Throwable> {
    public static final InitErrorConsumer INSTANCE = new InitErrorConsumer<>();

    @Override
    public final void accept(Throwable error) {
        Logger.Companion.e(AlertConfig.getTag(AlertConfig.INSTANCE), "[init] ", error);
    }
}
