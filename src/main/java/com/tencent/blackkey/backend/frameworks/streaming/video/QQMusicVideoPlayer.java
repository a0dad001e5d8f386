/*
 * Wraps one IjkMediaPlayer at a time. setDataSource releases the old player, connects a fresh
 * one's prepared, completion and error callbacks to the listeners, and prepares it asynchronously.
 * The wanted play state is kept in playWhenReady and applied only once the player is prepared, by
 * applyPlayWhenReady, which both the prepared callback and setPlayWhenReady call. release adds the
 * finished player's position to playedBefore, so getPlayTime keeps counting across sources.
 */
package com.tencent.blackkey.backend.frameworks.streaming.video;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dordara.wave.MediaPlayerListener;
import dordara.wave.PlaybackException;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A video player over ijkplayer: one {@link IjkMediaPlayer} per data source, played when it is
 * prepared and wanted ({@link #setPlayWhenReady}); its state ({@link #state}: 0 idle or released,
 * 1 prepared, 2 completed) and events go to the listeners on the main thread.
 */
public final class QQMusicVideoPlayer {
    /** Gives the player the surface it draws on. */
    public interface DisplayCreator {
        Surface create();
    }

    public IjkMediaPlayer player;
    public int state;
    private final Context context;
    private final DisplayCreator displayCreator;
    private final VideoStreamingArgsFactory argsFactory;
    private final List<MediaPlayerListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The caller's wish. It is kept across data sources and applied whenever the player reaches
     * state 1.
     */
    private boolean playWhenReady;
    /**
     * Kept here so that a player created later by setDataSource starts with the same setting.
     */
    private boolean looping;
    /** Time played by the players released before the current one. */
    private long playedBefore;

    public QQMusicVideoPlayer(Context context, DisplayCreator displayCreator, VideoStreamingArgsFactory argsFactory) {
        this.context = context;
        this.displayCreator = displayCreator;
        this.argsFactory = argsFactory;
    }

    public void addListener(MediaPlayerListener listener) {
        listeners.add(listener);
    }

    /** Opens the URI in a new player (the previous one is released). */
    public void setDataSource(Uri uri) {
        // Releasing first reports state 0 to listeners and adds the old player's position to
        // playedBefore before the new player replaces it.
        release();
        IjkMediaPlayer p = new IjkMediaPlayer();
        player = p;
        p.setLooping(looping);
        p.setSurface(displayCreator.create());
        // Prepared: listeners hear loading off and state 1 before playback starts, and then the
        // wanted play state is applied.
        p.setOnPreparedListener(mp -> {
            state = 1;
            for (MediaPlayerListener l : listeners) {
                l.onLoadingChanged(false);
                l.onStateChanged(playWhenReady, 1);
            }
            applyPlayWhenReady();
        });
        // State 2 also stops applyPlayWhenReady from restarting the player until a new source is
        // prepared.
        p.setOnCompletionListener(mp -> {
            state = 2;
            playingChanged(false);
            for (MediaPlayerListener l : listeners) {
                l.onStateChanged(playWhenReady, 2);
                l.onCompletion();
            }
        });
        p.setOnErrorListener((mp, what, extra) -> {
            // The player's what and extra codes are passed on in the exception's long array.
            PlaybackException error = new PlaybackException("ijk error " + what, null, new long[]{what, extra});
            for (MediaPlayerListener l : listeners) {
                l.onError(error);
            }
            return true;
        });
        p.setDataSource(uri.toString());
        // Only QQMusicVideoPlayerListener instances hear the new one-URI list; every listener
        // hears that loading is on.
        for (MediaPlayerListener l : listeners) {
            if (l instanceof QQMusicVideoPlayerListener) {
                ((QQMusicVideoPlayerListener) l).onUriListChanged(new UriList(Collections.singletonList(uri)));
            }
            l.onLoadingChanged(true);
        }
        // The prepared callback fires later; until then state stays 0, so setPlayWhenReady only
        // records the wish.
        p.prepareAsync();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        applyPlayWhenReady();
    }

    private void applyPlayWhenReady() {
        // Returns early before preparation, after completion, or when the player already plays as
        // wanted, so onIsPlayingChanged fires only on a real change.
        if (player == null || state != 1 || player.isPlaying() == playWhenReady) {
            return;
        }
        if (playWhenReady) {
            player.start();
        } else {
            player.pause();
        }
        playingChanged(playWhenReady);
    }

    private void playingChanged(boolean playing) {
        for (MediaPlayerListener l : listeners) {
            if (l instanceof QQMusicVideoPlayerListener) {
                ((QQMusicVideoPlayerListener) l).onIsPlayingChanged(playing);
            }
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void seekTo(long position) {
        if (player == null) {
            return;
        }
        // Listeners get the position the player reports right after seekTo returns.
        player.seekTo(position);
        for (MediaPlayerListener l : listeners) {
            l.onSeekComplete(player.getCurrentPosition());
        }
    }

    public long getPlayDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /** The time played by this player, over all its data sources. */
    public long getPlayTime() {
        // Example: a first source released at position 30000 and the current one at 5000 give
        // 35000.
        return playedBefore + getCurrentPosition();
    }

    public void stop() {
        // Only a playing player is stopped; a paused one is left as it is, and listeners hear no
        // change.
        if (player != null && player.isPlaying()) {
            player.stop();
            playingChanged(false);
        }
    }

    public void release() {
        if (player == null) {
            return;
        }
        stop();
        // Read before player.release(), while the player is still usable.
        playedBefore += player.getCurrentPosition();
        player.release();
        // Clearing player makes seekTo, stop and release return early and the position and
        // duration getters give 0 until the next setDataSource.
        player = null;
        state = 0;
        for (MediaPlayerListener l : listeners) {
            l.onStateChanged(false, 0);
        }
    }
}
