/*
 * Holds the process-wide state of the push component: the application Context set by init, a
 * replaceable Logger that defaults to Logcat output, a lazily built action string, and a flag that
 * PushSender reads to choose how it delivers intents. init must run before getContext or
 * getPushAction, because both throw while the context is unset.
 */
package com.tencent.component.thirdpartypush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public final class PushGlobal {

  /**
   * Receives all of the component's log output. The level is one of the bit values 1, 2, 4, 8 or
   * 16.
   */
  public static interface Logger {

    public abstract void log(int level, String tag, String message, Throwable t);
  }

  public static final class LogcatLogger implements Logger {

    @Override
    public final void log(int level, String tag, String message, Throwable t) {
      // The levels map to verbose 1, debug 2, info 4, warn 8 and error 16. Any other value is
      // dropped silently, and every tag gets the TPush: prefix.
      switch (level) {
        case 1:
          Log.v("TPush:" + tag, message, t);
          break;
        case 2:
          Log.d("TPush:" + tag, message, t);
          break;
        case 4:
          Log.i("TPush:" + tag, message, t);
          break;
        case 8:
          Log.w("TPush:" + tag, message, t);
          break;
        case 16:
          Log.e("TPush:" + tag, message, t);
          break;
      }
    }
  }

  private static Context sContext;
  /**
   * This default is replaced only when init is given a non-null logger.
   */
  private static Logger sLogger = new LogcatLogger();
  private static String sPushAction;
  /**
   * This flag changes only through markInitialized.
   */
  private static boolean sInited = false;

  /**
   * 初始化，会使用 application context
   */
  public static void init(Context context, Logger logger) {
    sContext = context.getApplicationContext();
    // A null logger keeps the current one, so calling init again does not reset a custom logger.
    sLogger = (logger != null) ? logger : sLogger;
  }

  public static Context getContext() {
    if (sContext == null) {
      throw new RuntimeException("Global's Context is NULL, have you call 'Global.init(this)' in your Application ?");
    }
    return sContext;
  }

  public static String getPushAction() {
    if (TextUtils.isEmpty(sPushAction)) {
      // For package com.example.app, the action is third.party.push.to.com.example.app.
      sPushAction = "third.party.push.to." + getContext().getPackageName();
    }
    return sPushAction;
  }

  public static Logger getLogger() {
    return sLogger;
  }

  public static void markInitialized(boolean init) {
    sInited = init;
  }

  public static boolean isInitialized() {
    return sInited;
  }
}
