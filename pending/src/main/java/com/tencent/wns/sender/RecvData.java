/*
 * Pairs a request with its decoded response for the message SenderManager posts on receipt.
 */
package com.tencent.wns.sender;

public final class RecvData
{
  Request request;
  private Response response;

  public RecvData(Request request, Response response)
  {
    this.request = request;
    this.response = response;
  }
}
