package com.tencent.portal;

/**
 * One step of a request: it either finishes the request or passes it on.
 */
public interface Interceptor {
  void intercept(Chain chain);

  String name();

  interface Chain {
    Request getRequest();

    Portal getPortal();

    void proceed(Request request);

    void finish(Response response);
  }
}
