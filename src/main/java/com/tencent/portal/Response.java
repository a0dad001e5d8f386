/*
 * Carries the outcome of a launch: a status, the activity-result fields (intent data, request
 * code, result code) and an error message. Instances come only from Builder, obtained through
 * builder(Status). Callers set the builder's public fields or chained setters, and build() copies
 * them into a new Response.
 */
package com.tencent.portal;

import android.content.Intent;

/**
 * data model of a skip operation result
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class Response {

  /**
   * resulting status of a skip operation
   */
  public enum Status {
    /**
     * the skip operation was successful
     */
    SUCCESS,

    CONTINUE,

    INTERCEPT,

    /**
     * the skip operation failed
     */
    FAILED
  }


  public Status status;
  public Intent data;
  public int requestCode;
  public int resultCode;

  private String message;

  private Response(Builder builder) {
    status = builder.status;
    message = builder.message;
    data = builder.data;
    requestCode = builder.requestCode;
    resultCode = builder.resultCode;
  }

  @Override
  public String toString() {
    return "Response{" +
        "status=" + status +
        ", message='" + message + '\'' +
        ", data=" + data +
        ", requestCode=" + requestCode +
        ", resultCode=" + resultCode +
        '}';
  }

  public static Builder builder(Status status) {
    return new Builder(status);
  }

  public static final class Builder {
    Status status;

    public String message;

    public Intent data;

    public int requestCode;

    public int resultCode;

    private Builder(Status status) {
      this.status = status;
    }

    public Builder setResultCode(int resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    /**
     * A null error gives an empty message rather than the text null; otherwise the message is the
     * throwable's toString, such as its class name followed by its message.
     */
    public Builder setError(Throwable error) {
      this.message = error == null ? "" : error.toString();
      return this;
    }

    public Response build() {
      // Rejects a null status passed to builder(Status); every other field may stay at its default
      // of null or 0.
      if (status == null) {
        throw new IllegalArgumentException("status == null");
      }
      return new Response(this);
    }
  }
}
