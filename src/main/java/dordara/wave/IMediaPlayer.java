package dordara.wave;

import android.net.Uri;

/**
 * Plays one media at a time from its URI and reports to its listeners.
 */
public interface IMediaPlayer {
    void play(Uri uri);

    void stop();

    void release();

    void seekTo(long positionMs);

    void setLoop(boolean loop);

    boolean isCached(Uri uri);

    void addListener(MediaPlayerListener listener);

    void removeListener(MediaPlayerListener listener);

    long getPlayTime();

    boolean getPlayWhenReady();

    void setPlayWhenReady(boolean playWhenReady);

    /** 0 when stopped or released, 1 once prepared, 2 after completion. */
    int getPlaybackState();

    Uri getCurrentUri();

    long getCurrentPosition();

    long getPlayDuration();

    int getAudioSessionId();
}
