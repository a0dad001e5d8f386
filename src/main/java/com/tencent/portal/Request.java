package com.tencent.portal;

import android.content.Context;
import android.os.Bundle;

/**
 * One launch: what the caller asked for (route, extras, flags) and where it resolved to.
 */
public final class Request {
  public Context context;
  public Route route;
  /** Null when no route is declared for the url. */
  public Destination destination;
  public Bundle extras;
  public int flags;
  /** Enter and exit animation, or null. */
  public int[] animations;
  public boolean needResult;
  public Bundle options;

  @Override
  public String toString() {
    return "Request{url=" + (route == null ? null : route.url) + ", destination=" + destination + "}";
  }

  /**
   * The url the caller gave.
   */
  public static final class Route {
    public final String url;

    public Route(String url) {
      this.url = url;
    }
  }
}
