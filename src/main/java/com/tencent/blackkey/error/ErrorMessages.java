package com.tencent.blackkey.error;

import android.content.Context;

import com.tencent.blackkey.common.utils.ExceptionUtils;

/** The message to show the user for an error: that of its innermost cause; null when it has none. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    public static String of(Throwable throwable, Context context) {
        return ExceptionUtils.getCause(throwable).getLocalizedMessage();
    }
}
