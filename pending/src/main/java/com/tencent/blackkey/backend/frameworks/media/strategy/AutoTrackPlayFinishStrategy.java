package com.tencent.blackkey.backend.frameworks.media.strategy;

import com.tencent.blackkey.common.log.Logger;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import dordara.paradox.data.entity.PlayMediaInfo;
import dordara.paradox.modules.media.session.IPlaySessionControl;
import dordara.paradox.modules.media.playback.IPlaybackControl;

@Metadata(mv = {1, 1, 16}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J \u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006\r", d2 = {"Lcom/tencent/blackkey/backend/frameworks/media/strategy/AutoTrackPlayFinishStrategy;", "Lcom/tencent/blackkey/backend/frameworks/media/strategy/OnTrackPlayFinishStrategy;", "()V", "TAG", "", "onTrackEnded", "", "listControl", "Lornithopter/paradox/modules/media/list/IPlaySessionControl;", "player", "Lornithopter/paradox/modules/media/playback/IPlaybackControl;", "nextDirection", "", "media_release"})
public final class AutoTrackPlayFinishStrategy implements OnTrackPlayFinishStrategy {
    private final String TAG = "AutoTrackPlayFinishStrategy";

    @Override // com.tencent.blackkey.backend.frameworks.media.strategy.OnTrackPlayFinishStrategy
    public boolean onTrackEnded(IPlaySessionControl listControl, IPlaybackControl player, int nextDirection) {
        Intrinsics.checkParameterIsNotNull(listControl, "listControl");
        Intrinsics.checkParameterIsNotNull(player, "player");
        if (listControl.getRepeatMode() == 1) {
            PlayMediaInfo playMediaInfo = listControl.getMediaAt(0);
            if (playMediaInfo != null) {
                player.playMedia(playMediaInfo);
                return true;
            }
            return false;
        }
        PlayMediaInfo playMediaInfo = listControl.getMediaAt(nextDirection);
        if (playMediaInfo != null) {
            listControl.playMedia(playMediaInfo, false, true);
            return true;
        }
        Logger.Companion.e(this.TAG, "failed to auto next: no media to play.");
        return false;
    }
}
