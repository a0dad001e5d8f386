package com.tencent.portal;

/**
 * A request the router could not carry out.
 */
public class PortalException extends Exception {
  public PortalException(String message) {
    super(message);
  }

  public PortalException(String message, Throwable cause) {
    super(message, cause);
  }
}
