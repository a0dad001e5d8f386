/*
 * Creates a new WeakReferenceDelegate holding the given referent.
 */
package com.tencent.blackkey.common.utils;

import org.jetbrains.annotations.NotNull;

public final class WeakReferenceKt {
  @NotNull
  public static final <T> WeakReferenceDelegate<T> weak(T referent) {
    return new WeakReferenceDelegate<>(referent);
  }
}
