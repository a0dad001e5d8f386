/*
 * Action for the player-service step that lists Config: invoke fetches the ICdnManager from the
 * global AppContext and discards it, so its effect is only what that lookup does, then returns
 * Unit.
 */
package com.tencent.blackkey.backend.frameworks.initiating;

import com.tencent.blackkey.backend.frameworks.streaming.url.ICdnManager;
import com.tencent.blackkey.platform.AppContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PlayerServiceAction extends Lambda implements Function0 {
    public static final PlayerServiceAction INSTANCE;

    static {
        INSTANCE = new PlayerServiceAction();
    }

    PlayerServiceAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        AppContext.Companion.get().getManager(ICdnManager.class);
        return Unit.INSTANCE;
    }
}
