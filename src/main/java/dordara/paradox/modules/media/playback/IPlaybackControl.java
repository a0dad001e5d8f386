package dordara.paradox.modules.media.playback;

import android.net.Uri;

import dordara.paradox.data.entity.PlayMediaInfo;
import dordara.wave.IMediaPlayer;

/**
 * A player that also remembers which play media it was last asked to play.
 */
public interface IPlaybackControl extends IMediaPlayer {
    PlayMediaInfo getCurrentPlayMedia();

    void play(PlayMediaInfo playMediaInfo);
}
