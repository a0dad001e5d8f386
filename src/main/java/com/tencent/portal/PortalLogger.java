/*
 * Both fields are static and volatile, so any thread can swap the logger or flip debug output
 * without locking; PortalClient.Builder.debuggable writes the flag here.
 */
package com.tencent.portal;

import com.tencent.portal.internal.AndroidLogger;

/**
 * Holds the router's logger and whether it logs at all.
 */
public final class PortalLogger {
  /**
   * An AndroidLogger until setLogger replaces it.
   */
  private static volatile Logger logger = new AndroidLogger();
  private static volatile boolean debuggable = false;

  private PortalLogger() {
  }

  public static Logger getLogger() {
    return logger;
  }

  public static void setLogger(Logger logger) {
    PortalLogger.logger = logger;
  }

  public static boolean isDebuggable() {
    return debuggable;
  }

  public static void setDebuggable(boolean debuggable) {
    PortalLogger.debuggable = debuggable;
  }
}
