package com.network.cyclone.builder.config;

import java.util.Collections;
import java.util.Set;

/**
 * When module requests are frozen after repeated failures: after failCount failures in a row, for
 * timeMin seconds growing by timeStep up to timeMax; passive codes from the server unfreeze.
 */
public final class FrozenConfig {
    public int failCount = 3;
    public int timeMin = 5;
    public int timeStep = 5;
    public int timeMax = 30;
    public boolean passive = false;
    public Set<Integer> passiveCode = Collections.emptySet();
}
