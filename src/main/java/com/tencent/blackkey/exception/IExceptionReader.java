/*
 * Contract for turning an exception into readable text within a modular context.
 */
package com.tencent.blackkey.exception;

import com.tencent.blackkey.common.frameworks.runtime.IModularContext;

public interface IExceptionReader {
  public String getHumanReadable(IModularContext context, Throwable exception);
}
