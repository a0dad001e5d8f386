package com.tencent.blackkey.backend.frameworks.media;

import c.a.d.Function;

import com.tencent.blackkey.toolbox.Optional;

import e.Metadata;

import dordara.paradox.data.entity.PlayMediaInfo;

@Metadata(ahP = {1, 1, 16}, ahQ = "\0\u001a\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001\"\u0004\b\0\u0010\u0002\"\b\b\u0001\u0010\u0003*\u00020\u00042\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006H\n\u00a2\u0006\u0002\b\b", ahR = {"<anonymous>",
    "", "T", "TManager", "Lcom/tencent/blackkey/backend/frameworks/media/IMediaPlayManager;", "it",
    "Lcom/tencent/blackkey/toolbox/Optional;", "Lornithopter/paradox/data/entity/PlayMediaInfo;", "apply"})
final class MediaIdSelector<T, R> implements Function<Optional<PlayMediaInfo>, Long> {
  public static final MediaIdSelector INSTANCE = new MediaIdSelector();

  @Override
  public final Long apply(Optional<PlayMediaInfo> it) {
    PlayMediaInfo value = (PlayMediaInfo) it.value;
    return value != null ? value.id : 0L;
  }
}
