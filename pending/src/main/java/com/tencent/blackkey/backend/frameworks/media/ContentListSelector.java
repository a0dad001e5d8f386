package com.tencent.blackkey.backend.frameworks.media;

import c.a.d.Function;

import e.Metadata;

import dordara.paradox.modules.media.event.PlayListContentChangedEvent;

@Metadata(ahP = {1, 1, 16}, ahQ = "\0\u0016\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001\"\u0004\b\0\u0010\u0002\"\b\b\u0001\u0010\u0003*\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\n\u00a2\u0006\u0002\b\u0007", ahR = {"<anonymous>",
    "", "T", "TManager", "Lcom/tencent/blackkey/backend/frameworks/media/IMediaPlayManager;", "it",
    "Lornithopter/paradox/modules/media/event/PlayListContentChangedEvent;", "apply"})
final class ContentListSelector<T, R> implements Function<PlayListContentChangedEvent, Integer> {
  public static final ContentListSelector INSTANCE = new ContentListSelector();

  @Override
  public final Integer apply(PlayListContentChangedEvent it) {
    return it.startIndex;
  }
}
