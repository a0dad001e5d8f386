/*
 * Raised when a binder call fails; the cause constructor also records an Exception cause as the
 * source exception.
 */
package com.tencent.qqmusic.module.ipcframework.exception;

/** The binder transaction itself failed. */
public class TransactionException extends IPCException {
    public TransactionException(String message) {
        super(message);
    }

    public TransactionException(Throwable cause) {
        super(cause);
    }
}
