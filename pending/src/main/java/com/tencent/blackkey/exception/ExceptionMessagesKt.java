/*
 * Turns a throwable into a message for people by asking the modular context's ExceptionHandler
 * manager to render it; the result may be null and is passed through unchanged.
 */
package com.tencent.blackkey.exception;

import android.content.Context;

import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExceptionMessagesKt {
  @Nullable
  public static final String readableMessage(@NotNull Throwable receiver, @NotNull Context context) {
    Intrinsics.checkParameterIsNotNull(receiver, "$this$readableMessage");
    Intrinsics.checkParameterIsNotNull(context, "context");
    return ContextUtilKt.modularContext(context).getManager(ExceptionHandler.class).humanReadable(receiver);
  }
}
