package com.tencent.framework.thread;

import android.os.Handler;
import android.os.Looper;

public final class ThreadHelper {
  /**
   * Bound to the main looper, so posted runnables run on the main thread.
   */
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  public static void postToMainDelayed(Runnable runnable, int delayMillis) {
    mainHandler.postDelayed(runnable, delayMillis);
  }

  public static void runInBackground(Runnable runnable) {
    BackgroundExecutor.bg().run(runnable);
  }
}
