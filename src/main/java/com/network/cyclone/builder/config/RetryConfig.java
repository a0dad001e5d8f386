package com.network.cyclone.builder.config;

/** Score changes fed back to the host scheduler after a success, a failure and a timeout. */
public final class RetryConfig {
    public int successRetry = 1;
    public int failRetry = -1;
    public int timeoutRetry = -2;
}
