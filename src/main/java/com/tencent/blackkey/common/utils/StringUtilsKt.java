/*
 * Returns receiver unless it is null or empty; otherwise returns otherwise, or "" when that is
 * null too. For example, or("", null) gives "" and or("a", "b") gives "a".
 */
package com.tencent.blackkey.common.utils;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StringUtilsKt {
  @NotNull
  public static final String or(@Nullable String receiver, @Nullable String otherwise) {
    if (!TextUtils.isEmpty(receiver)) {
      if (receiver == null) {
        Intrinsics.throwNpe();
      }

      return receiver;
    } else {
      return otherwise != null?otherwise:"";
    }
  }
}
