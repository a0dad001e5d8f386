package com.tencent.qqmusicrecognition.events;

import com.tencent.component.song.SongInfo;
import com.tencent.framework.bus.BaseBusMessage;

/**
 * Posted on the default bus once the user's favourite state of songInfo has changed; isFavorite is the
 * new state.
 */
public final class MineFavoriteStateChanged extends BaseBusMessage {
    public final SongInfo songInfo;
    public final boolean isFavorite;

    public MineFavoriteStateChanged(SongInfo songInfo, boolean isFavorite) {
        super();
        this.songInfo = songInfo;
        this.isFavorite = isFavorite;
    }
}
