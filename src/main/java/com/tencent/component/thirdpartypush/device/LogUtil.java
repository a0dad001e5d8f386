/*
 * Forwards debug, info, warn and error messages to whatever Logger PushGlobal holds at the time of
 * the call, using level codes 2, 4, 8 and 16.
 */
package com.tencent.component.thirdpartypush.device;

import com.tencent.component.thirdpartypush.PushGlobal;

public final class LogUtil {

  public static void d(String tag, String msg, Throwable tr) {
    PushGlobal.getLogger().log(2, tag, msg, tr);
  }

  public static void i(String tag, String msg, Throwable tr) {
    PushGlobal.getLogger().log(4, tag, msg, tr);
  }

  public static void w(String tag, String msg, Throwable tr) {
    PushGlobal.getLogger().log(8, tag, msg, tr);
  }

  public static void e(String tag, String msg, Throwable tr) {
    PushGlobal.getLogger().log(16, tag, msg, tr);
  }
}
