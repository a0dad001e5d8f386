/*
 * Init chain for the PlayerServiceCreated phase: createStep builds a PlayerProcess root step
 * listing two steps, one backed by PlayerServiceAction (which itself lists Config) and
 * MainKeepAlive. Each call builds fresh Step objects around the shared action singletons.
 */
package com.tencent.blackkey.backend.frameworks.initiating;

import com.tencent.blackkey.bootstrap.Step;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;

public final class PlayerProcessInitChain implements InitChain {
    @Override
    public final boolean matchPhase(IModularContext bkContext, InitPhase phase) {
        return phase == InitPhase.PlayerServiceCreated;
    }

    @Override
    public final Step createStep(IModularContext bkContext) {
        final Step step = new Step("Config", ConfigAction.INSTANCE, new Step[0]);
        final Step step2 = new Step("", PlayerServiceAction.INSTANCE, step);
        final Step step3 = new Step("MainKeepAlive", MainKeepAliveAction.INSTANCE, new Step[0]);
        return new Step("PlayerProcess", PlayerProcessAction.INSTANCE, step2, step3);
    }
}
