package com.tencent.portal;

/**
 * Where a request goes: the launcher that opens it and the path that launcher reads (a class
 * name for "activity", "method" and "actionsheet", an action for "action").
 */
public final class Destination {
  public final String url;
  public final String description;
  public final String launcher;
  public final String realPath;

  private Destination(Builder builder) {
    url = builder.url;
    description = builder.description;
    launcher = builder.launcher;
    realPath = builder.realPath;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public String toString() {
    return "Destination{url=" + url + ", launcher=" + launcher + ", realPath=" + realPath + "}";
  }

  public static final class Builder {
    public String url;
    public String description;
    public String launcher;
    public String realPath;

    public Destination build() {
      return new Destination(this);
    }
  }
}
