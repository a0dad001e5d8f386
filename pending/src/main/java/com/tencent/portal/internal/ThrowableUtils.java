package com.tencent.portal.internal;

import com.tencent.portal.Response;

import c.a.r;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ThrowableUtils {

  /**
   * Turns a failure into a FAILED Response whose message is the throwable's toString.
   */
  public static r<Response> error(Throwable error) {
    return r.bp(Response.builder(Response.Status.FAILED).setError(error).build());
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
