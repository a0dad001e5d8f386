/*
 * An exception holding an int error code, with the code's decimal text as its message. Only code
 * in its own package can create it.
 */
package com.tencent.blackkey.backend.frameworks.download2;

public final class ErrorCodeException extends Exception {
    private static final long serialVersionUID = 1;
    private int mErrorCode;

    ErrorCodeException(int errorCode) {
        super(String.valueOf(errorCode));
        this.mErrorCode = errorCode;
    }
}
