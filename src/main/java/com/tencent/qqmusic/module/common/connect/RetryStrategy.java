package com.tencent.qqmusic.module.common.connect;

/**
 * How a download retries: after the third retry each wait doubles from exponentialBackoffTime ms
 * (0: no wait), and the first httpDnsCount attempts may use a scheduled address (0: never).
 */
public final class RetryStrategy {
    public long exponentialBackoffTime = 0;
    public int httpDnsCount = 0;

    /** No backoff and no scheduled addresses. */
    public static RetryStrategy def() {
        return new RetryStrategy();
    }
}
