package com.tencent.blackkey.backend.frameworks.media.strategy;

import kotlin.Metadata;

import dordara.paradox.modules.media.session.IPlaySessionControl;
import dordara.paradox.modules.media.playback.IPlaybackControl;

@Metadata(mv = {1, 1, 16}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\bf\u0018\u00002\u00020\u0001J \u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH&\u00a8\u0006\n", d2 = {"Lcom/tencent/blackkey/backend/frameworks/media/strategy/OnTrackPlayFinishStrategy;", "", "onTrackEnded", "", "listControl", "Lornithopter/paradox/modules/media/list/IPlaySessionControl;", "player", "Lornithopter/paradox/modules/media/playback/IPlaybackControl;", "nextDirection", "", "media_release"})
public interface OnTrackPlayFinishStrategy {
    boolean onTrackEnded(IPlaySessionControl listControl, IPlaybackControl player, int nextDirection);
}
