package com.tencent.blackkey.backend.frameworks.media.strategy;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import dordara.paradox.data.entity.PlayMediaInfo;
import dordara.paradox.modules.media.session.IPlaySessionControl;
import dordara.paradox.modules.media.playback.IPlaybackControl;

@Metadata(mv = {1, 1, 16}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\b\u0016\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J \u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0016\u00a8\u0006\u000b", d2 = {"Lcom/tencent/blackkey/backend/frameworks/media/strategy/ManuallyOnTrackPlayFinishStrategy;", "Lcom/tencent/blackkey/backend/frameworks/media/strategy/OnTrackPlayFinishStrategy;", "()V", "onTrackEnded", "", "listControl", "Lornithopter/paradox/modules/media/list/IPlaySessionControl;", "player", "Lornithopter/paradox/modules/media/playback/IPlaybackControl;", "nextDirection", "", "media_release"})
public final class ManuallyOnTrackPlayFinishStrategy implements OnTrackPlayFinishStrategy {
    @Override // com.tencent.blackkey.backend.frameworks.media.strategy.OnTrackPlayFinishStrategy
    public boolean onTrackEnded(IPlaySessionControl listControl, IPlaybackControl player, int nextDirection) {
        Intrinsics.checkParameterIsNotNull(listControl, "listControl");
        Intrinsics.checkParameterIsNotNull(player, "player");
        PlayMediaInfo playMediaInfo = listControl.getMediaAt(nextDirection);
        if (playMediaInfo != null) {
            listControl.playMedia(playMediaInfo, true, true);
            return true;
        } else if (nextDirection == -1) {
            PlayMediaInfo playMediaInfo2 = listControl.getMediaAt(0);
            if (playMediaInfo2 != null) {
                listControl.playMedia(playMediaInfo2, true, true);
                return true;
            }
            return false;
        } else if (player.getPlayState() != 1) {
            return false;
        } else {
            if (player.isPlaybackCompleted()) {
                return true;
            }
            PlayMediaInfo nextMedia = player.getNextMedia();
            if (nextMedia == null) {
                return false;
            }
            player.playMedia(nextMedia);
            return true;
        }
    }
}
