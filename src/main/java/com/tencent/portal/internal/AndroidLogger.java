/*
 * Forwards info and error messages to Android's Log at the matching level, but only while
 * PortalLogger reports debuggable; otherwise both methods drop the message silently.
 */
package com.tencent.portal.internal;

import android.util.Log;

import com.tencent.portal.Logger;
import com.tencent.portal.PortalLogger;

public final class AndroidLogger implements Logger {

  @Override
  public final void info(String tag, String msg) {
    if (!PortalLogger.isDebuggable()) {
      return;
    }

    Log.i(tag, msg);
  }

  @Override
  public final void error(String tag, String msg) {
    if (!PortalLogger.isDebuggable()) {
      return;
    }

    Log.e(tag, msg);
  }
}
