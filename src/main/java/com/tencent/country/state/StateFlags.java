/*
 * Holds two volatile flags so writes from one thread are seen by others.
 */
package com.tencent.country.state;

public final class StateFlags {
    public static volatile boolean cacheLoading = false;
    public static volatile boolean cacheReady = false;
}
