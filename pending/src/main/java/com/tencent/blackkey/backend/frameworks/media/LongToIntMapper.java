package com.tencent.blackkey.backend.frameworks.media;

import c.a.d.Function;

import e.Metadata;

@Metadata(ahP = {1, 1, 16}, ahQ = "\0\u0018\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0002\u0010\0\u001a\u00020\u0001\"\u0004\b\0\u0010\u0002\"\b\b\u0001\u0010\u0003*\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\n\u00a2\u0006\u0004\b\u0007\u0010\b", ahR = {"<anonymous>",
    "", "T", "TManager", "Lcom/tencent/blackkey/backend/frameworks/media/IMediaPlayManager;", "it", "", "apply",
    "(Ljava/lang/Long;)I"})
final class LongToIntMapper<T, R> implements Function<Long, Integer> {
  public static final LongToIntMapper INSTANCE = new LongToIntMapper();

  @Override
  public final Integer apply(Long it) {
    return (int)(long)it;
  }
}
