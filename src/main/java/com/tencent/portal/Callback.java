package com.tencent.portal;

/**
 * Hears how a request ended: a response, or an error when no interceptor finished it.
 */
public interface Callback {
  void onResult(Response response);

  void onError(Throwable error);
}
