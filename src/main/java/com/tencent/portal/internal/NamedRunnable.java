/*
 * Runnable base that formats its name once at construction and logs it on each run before
 * delegating to the subclass's execute(). Locale.US keeps the number formatting the same whatever
 * the device locale.
 */
package com.tencent.portal.internal;

import com.tencent.portal.PortalLogger;

import java.util.Locale;

public abstract class NamedRunnable implements Runnable {
  protected final String name;

  public NamedRunnable(String format, Object... args) {
    this.name = String.format(Locale.US, format, args);
  }

  @Override
  public final void run() {
    PortalLogger.getLogger().info("NamedRunnable", "execute: " + name);
    execute();
  }

  protected abstract void execute();
}
