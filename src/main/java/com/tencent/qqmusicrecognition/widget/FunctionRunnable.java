package com.tencent.qqmusicrecognition.widget;

import kotlin.jvm.functions.Function0;

/**
 * Runs a Kotlin function as a {@link Runnable}.
 */
final class FunctionRunnable implements Runnable {
  /**
   * The function's return value is discarded.
   */
  private final Function0<? extends Object> function;
  
  FunctionRunnable(Function0<? extends Object> function) {
    this.function = function;
  }
  
  @Override
  public final void run() {
    this.function.invoke();
  }
}
