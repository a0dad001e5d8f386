package com.tencent.blackkey.backend.frameworks.media;

import c.a.d.Function;

import e.Metadata;

import java.util.List;

import dordara.paradox.data.entity.PlayMediaInfo;
import dordara.paradox.modules.media.event.PlayListShiftModeChangedEvent;

@Metadata(ahP = {1, 1, 16}, ahQ = "\0\u001e\n\0\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u0010\u0012\f\u0012\n\u0012\u0006\u0012\u0004\u0018\u00010\u00030\u00020\u0001\"\u0004\b\0\u0010\u0004\"\b\b\u0001\u0010\u0005*\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\n\u00a2\u0006\u0002\b\t", ahR = {"<anonymous>",
    "Lcom/tencent/blackkey/backend/frameworks/media/MediaPlayEventManager$MediaPlayEvent;", "",
    "Lornithopter/paradox/data/entity/PlayMediaInfo;", "T", "TManager",
    "Lcom/tencent/blackkey/backend/frameworks/media/IMediaPlayManager;", "it",
    "Lornithopter/paradox/modules/media/event/PlayListShiftModeChangedEvent;", "apply"})
final class ShiftModeRangeMapper<T, R> implements Function<PlayListShiftModeChangedEvent, MediaPlayEventManager.MediaPlayEvent<List<PlayMediaInfo>>> {
  public static final ShiftModeRangeMapper INSTANCE = new ShiftModeRangeMapper();

  @Override
  public final MediaPlayEventManager.MediaPlayEvent<List<PlayMediaInfo>> apply(PlayListShiftModeChangedEvent it) {
    return new MediaPlayEventManager.MediaPlayEvent(
        it.sessionId,
        it.timestamp,
        it.partial
    );
  }
}
