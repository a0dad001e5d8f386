/*
 * Carries a failed request with its error code and text from SenderManager.onError to its handler
 * thread.
 */
package com.tencent.wns.sender;

public final class ErrorEvent
{
  Request request;
  private int errorCode;
  private String errorText;

  public ErrorEvent(Request request, int errorCode, String errorText)
  {
    this.request = request;
    this.errorCode = errorCode;
    this.errorText = errorText;
  }
}
