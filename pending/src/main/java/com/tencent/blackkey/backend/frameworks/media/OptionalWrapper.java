package com.tencent.blackkey.backend.frameworks.media;

import c.a.d.Function;

import com.tencent.blackkey.toolbox.Optional;

import e.Metadata;

@Metadata(ahP = {1, 1, 16}, ahQ = "\0\u0012\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\0\u001a\b\u0012\u0004\u0012\u0002H\u00020\u0001\"\u0004\b\0\u0010\u0002\"\b\b\u0001\u0010\u0003*\u00020\u00042\u0006\u0010\u0005\u001a\u0002H\u0002H\n\u00a2\u0006\u0004\b\u0006\u0010\u0007", ahR = {"<anonymous>",
    "Lcom/tencent/blackkey/toolbox/Optional;", "T", "TManager",
    "Lcom/tencent/blackkey/backend/frameworks/media/IMediaPlayManager;", "t", "apply",
    "(Ljava/lang/Object;)Lcom/tencent/blackkey/toolbox/Optional;"})
final class OptionalWrapper<T, R> implements Function<T, Optional<T>> {
  public static final OptionalWrapper INSTANCE = new OptionalWrapper();

  @Override
  public final Optional<T> apply(T t) {
    return new Optional(t);
  }
}
