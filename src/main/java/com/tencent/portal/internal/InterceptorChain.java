/*
 * Runs a request through an ordered list of interceptors, with one chain link per position. Each
 * proceed call builds the next link at index + 1 and hands it to the interceptor at the current
 * index. An interceptor either calls proceed to pass control on, or finish to end the chain. Both
 * ends report through the one callback shared by every link.
 */
package com.tencent.portal.internal;

import com.tencent.portal.Callback;
import com.tencent.portal.Interceptor;
import com.tencent.portal.Portal;
import com.tencent.portal.PortalException;
import com.tencent.portal.Request;
import com.tencent.portal.Response;

import java.util.List;

public final class InterceptorChain implements Interceptor.Chain {
  private final Portal portal;
  private final Request request;
  private final List<Interceptor> interceptors;
  private final Callback callback;
  private final int index;

  public InterceptorChain(Portal portal, Request request, List<Interceptor> interceptors, Callback callback, int index) {
    this.portal = portal;
    this.request = request;
    this.interceptors = interceptors;
    this.callback = callback;
    this.index = index;
  }

  @Override
  public Request getRequest() {
    return request;
  }

  @Override
  public Portal getPortal() {
    return portal;
  }

  @Override
  public void proceed(Request request) {
    // Running past the end of the list without any interceptor finishing is reported as an error.
    // For example, with three interceptors, proceed on the link at index 3 fails here.
    if (index >= interceptors.size()) {
      callback.onError(new PortalException("chain index larger than interceptors size"));
      return;
    }

    InterceptorChain chain = new InterceptorChain(portal, request, interceptors, callback, index + 1);
    Interceptor interceptor = interceptors.get(index);
    interceptor.intercept(chain);
  }

  @Override
  public void finish(Response response) {
    callback.onResult(response);
  }
}
