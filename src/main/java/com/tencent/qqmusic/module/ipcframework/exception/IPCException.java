package com.tencent.qqmusic.module.ipcframework.exception;

/**
 * An IPC call failed; travels back to the caller inside IPCData. When it wraps an exception thrown on
 * the other side, that is its source exception.
 */
public class IPCException extends Exception {
    private final Exception sourceException;

    public IPCException() {
        super();
        sourceException = null;
    }

    public IPCException(String message) {
        super(message);
        sourceException = null;
    }

    public IPCException(Throwable cause) {
        super(cause);
        sourceException = cause instanceof Exception ? (Exception) cause : null;
    }

    public Exception getSourceException() {
        return sourceException;
    }
}
