package com.tencent.portal;

/**
 * Where the router writes its log lines.
 */
public interface Logger {
  void info(String tag, String msg);

  void error(String tag, String msg);
}
