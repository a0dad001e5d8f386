/*
 * Decides the delay before retrying a failed streaming read: a cause of HttpReadException with
 * error code -12 earns one 1000 ms retry, and anything else gets -1.
 */
package com.tencent.blackkey.backend.frameworks.streaming.cache;

import android.net.Uri;

import com.tencent.blackkey.media.file.error.HttpReadException;

import java.io.IOException;

public final class StreamingRetryPolicy {
    public Uri uri;
    public int retryCount;

    public final long computeRetryDelay(IOException exception) {
        Throwable cause = exception.getCause();
        if (!(cause instanceof HttpReadException)) {
            return -1L;
        }
        if (((HttpReadException) cause).errorCode != -12 || this.retryCount > 0) {
            return -1L;
        }
        // retryCount is not reset here, so a later -12 failure returns -1.
        this.retryCount++;
        return 1000L;
    }
}
