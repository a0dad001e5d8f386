package com.tencent.qqmusicrecognition.events;

import com.tencent.framework.bus.BaseBusMessage;
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo;

/**
 * Posted on the default bus when the user dislikes a scouted song; songInfo is that song.
 */
public final class ScoutDisLikeMessage extends BaseBusMessage {
    public final ScoutSongInfo songInfo;

    public ScoutDisLikeMessage(ScoutSongInfo songInfo) {
        super();
        this.songInfo = songInfo;
    }
}
