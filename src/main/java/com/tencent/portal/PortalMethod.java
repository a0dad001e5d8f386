package com.tencent.portal;

import io.reactivex.Observable;

/**
 * A route that runs code instead of opening a screen ("method" launcher).
 */
public interface PortalMethod {
  Observable<Response> invoke();
}
