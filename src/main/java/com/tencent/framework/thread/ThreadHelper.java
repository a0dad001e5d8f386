/*
 * Sends runnables either to the main thread, through one Handler on the main looper, or to the
 * shared background pool.
 */
package com.tencent.framework.thread;

import android.os.Handler;
import android.os.Looper;

import com.tencent.blackkey.common.frameworks.threading.ThreadPool;

public final class ThreadHelper {
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  public static void postToMainDelayed(Runnable runnable, int delayMillis) {
    mainHandler.postDelayed(runnable, delayMillis);
  }

  public static void runInBackground(Runnable runnable) {
    ThreadPool.getBg().run(runnable);
  }
}
