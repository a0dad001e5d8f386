package com.tencent.blackkey.common.utils;

/** Exceptions' causes. */
public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    /** The innermost cause of the exception (the exception itself when it has none). */
    public static Throwable getCause(Throwable throwable) {
        Throwable cause = throwable;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        return cause;
    }
}
