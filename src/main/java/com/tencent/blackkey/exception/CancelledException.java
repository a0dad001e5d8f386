package com.tencent.blackkey.exception;

/**
 * Thrown when the user or the caller cancelled the work; HandledFilter counts it as handled.
 */
public class CancelledException extends RuntimeException {
    public CancelledException() {
        super();
    }

    public CancelledException(String message) {
        super(message);
    }
}
