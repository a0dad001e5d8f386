/*
 * Turns a throwable into a readable message through ExceptionMessagesKt.readableMessage, using the
 * application-wide context from AppContext rather than a caller's context.
 */
package com.tencent.blackkey.frontend.text;

import android.content.Context;

import com.tencent.blackkey.exception.ExceptionMessagesKt;
import com.tencent.blackkey.platform.AppContext;

public final class ThrowableExplanationKt {
    public static final String commonExplanation(Throwable throwable) {
        AppContext.Companion companion = AppContext.Companion;
        return ExceptionMessagesKt.readableMessage(throwable, (Context) AppContext.Companion.get());
    }
}
