/*
 * Builds NotEmptyValueDelegate instances from a fallback string and an initializer function. Both
 * arguments are checked for null before the delegate is created.
 */
package com.tencent.blackkey.common.utils.kotlin;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class NotEmptyKt {
  @NotNull
  public static final NotEmptyValueDelegate notEmpty(@NotNull String def, @NotNull Function0<String> initializer) {
    Intrinsics.checkParameterIsNotNull(def, "default");
    Intrinsics.checkParameterIsNotNull(initializer, "initializer");
    return new NotEmptyValueDelegate(def, initializer);
  }

  /**
   * With the default "" (what Kotlin callers get when they pass only the initializer).
   */
  @NotNull
  public static final NotEmptyValueDelegate notEmpty(@NotNull Function0<String> initializer) {
    return notEmpty("", initializer);
  }

  /**
   * Ignores def and mask and always passes "" as the fallback, the same as the overload that takes
   * only the initializer.
   */
  public static NotEmptyValueDelegate notEmpty$default(String def, Function0 initializer, int mask) {
    return notEmpty("", initializer);
  }
}
