/*
 * Error helpers: error wraps a throwable into a one-item stream holding a FAILED Response.
 * getStackTrace renders a full stack trace to a string and falls back to the throwable's toString
 * if printing fails.
 */
package com.tencent.portal.internal;

import com.tencent.portal.Response;

import io.reactivex.Observable;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ThrowableUtils {

  public static Observable<Response> error(Throwable error) {
    return Observable.just(Response.builder(Response.Status.FAILED).setError(error).build());
  }

  public static String getStackTrace(Throwable error) {
    try {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      error.printStackTrace(pw);
      return sw.toString();
    } catch (Throwable e) {
      return "error while get detail stack: " + error;
    }
  }
}
