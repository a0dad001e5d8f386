package com.tencent.blackkey.backend.frameworks.share.error;

/**
 * A share that the destination's app answered with an error: its code and message.
 */
public class ShareException extends RuntimeException {
    public final int code;

    public ShareException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ShareException(String message, Throwable cause) {
        super(message, cause);
        this.code = -1;
    }
}
