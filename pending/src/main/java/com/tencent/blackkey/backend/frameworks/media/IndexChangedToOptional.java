package com.tencent.blackkey.backend.frameworks.media;

import c.a.d.Function;

import com.tencent.blackkey.toolbox.Optional;

import e.Metadata;

import dordara.paradox.data.entity.PlayMediaInfo;
import dordara.paradox.modules.media.event.PlayListIndexChangedEvent;

@Metadata(ahP = {1, 1, 16}, ahQ = "\0\u001a\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\b\u0012\u0004\u0012\u00020\u00020\u0001\"\u0004\b\0\u0010\u0003\"\b\b\u0001\u0010\u0004*\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H\n\u00a2\u0006\u0002\b\b", ahR = {"<anonymous>",
    "Lcom/tencent/blackkey/toolbox/Optional;", "Lornithopter/paradox/data/entity/PlayMediaInfo;", "T", "TManager",
    "Lcom/tencent/blackkey/backend/frameworks/media/IMediaPlayManager;", "it",
    "Lornithopter/paradox/modules/media/event/PlayListIndexChangedEvent;", "apply"})
final class IndexChangedToOptional<T, R> implements Function<PlayListIndexChangedEvent, Optional<PlayMediaInfo>> {
  public static final IndexChangedToOptional INSTANCE = new IndexChangedToOptional();

  @Override
  public final Optional<PlayMediaInfo> apply(PlayListIndexChangedEvent it) {
    return new Optional(it.playMediaInfo);
  }
}
