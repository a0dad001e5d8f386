/*
 * Declares whether a request may be retried and its timeout in milliseconds.
 */
package com.tencent.qqmusicplayerprocess.network.base;

public interface RetryPolicy {
    boolean isRetryable();

    int getTimeoutMs();
}
