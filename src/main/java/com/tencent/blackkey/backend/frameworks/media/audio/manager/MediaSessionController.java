/*
 * Keeps one media session alive between start and stop, so media buttons and transport controls
 * reach the player through MediaSessionSource while the session shows the play manager's state and
 * position. start builds the session, hands it and the shared state builder to the source,
 * activates it, and then subscribes to the play manager's play state events. Each event is turned
 * into a session state by sessionState and published together with the current progress. stop
 * undoes these steps, and each method returns early when already in its end state. onCreate has to
 * run before start, because start reads the context it stores.
 */
package com.tencent.blackkey.backend.frameworks.media.audio.manager;

import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.backend.frameworks.media.audio.dispatcher.MediaSessionSource;
import com.tencent.blackkey.backend.frameworks.media.event.MediaPlayStateEvent;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.modular.url.TangoAudioMediaPlayManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The player's media session while the play service runs: the session takes media buttons and
 * transport controls (through MediaSessionSource) and shows the player's state and position.
 */
public final class MediaSessionController implements IManager {
    private static final String TAG = "MediaSessionController";
    /**
     * The actions the session advertises, OR-ed into one bit mask; controllers offer only these.
     */
    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_SET_RATING;

    /** Null until start and after stop. */
    public MediaSessionCompat mediaSession;
    /**
     * The same builder is handed to MediaSessionSource, so every state it builds carries ACTIONS;
     * because it is reused, each setState replaces the last state.
     */
    public final PlaybackStateCompat.Builder playbackStateBuilder = new PlaybackStateCompat.Builder().setActions(ACTIONS);

    private IModularContext context;
    private MediaSessionSource source;
    private Disposable playStateSubscription;

    @Override
    public final void onCreate(IModularContext context) {
        this.context = context;
    }

    @Override
    public final void onDestroy(IModularContext context) {
        stop();
    }

    public final void start() {
        // A non-null mediaSession marks the session as started, so a second start makes no second
        // session.
        if (mediaSession != null) {
            return;
        }
        Logger.Companion.i(TAG, "start");
        MediaSessionCompat session = new MediaSessionCompat(context.getRootContext(), TAG);
        mediaSession = session;
        source = new MediaSessionSource(session, playbackStateBuilder);
        source.onCreate(context);
        session.setActive(true);
        final IAudioMediaPlayManager playManager = context.getManager(IAudioMediaPlayManager.class);
        // on the main thread, after the session source's activation, which sets the state to none
        playStateSubscription = playManager.getEventDispatcher().playStateEvents().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MediaPlayStateEvent>() {
            @Override
            public final void accept(MediaPlayStateEvent event) {
                // The field is read once, so the null check and the call below see the same
                // session; after stop it is null and the event is dropped.
                MediaSessionCompat current = mediaSession;
                if (current != null) {
                    // The position is read from the play manager when the event arrives, at speed
                    // 1.0; for example, a STATE_PAUSED event at 42000 ms publishes
                    // PlaybackStateCompat.STATE_PAUSED at 42000.
                    current.setPlaybackState(playbackStateBuilder
                            .setState(sessionState(event.playState), playManager.getCurrentProgress(), 1.0f).build());
                }
            }
        });
    }

    public final void stop() {
        if (mediaSession == null) {
            return;
        }
        Logger.Companion.i(TAG, "stop");
        // The subscription is disposed first, so no event sets a state on the session while it is
        // torn down.
        playStateSubscription.dispose();
        source.onDestroy();
        mediaSession.setActive(false);
        mediaSession.release();
        // Clearing the field lets a later start build a new session.
        mediaSession = null;
        source = null;
    }

    /** The play manager's state as a session state. */
    private static int sessionState(int playState) {
        // Only four play manager states have a session state; any other value maps to STATE_NONE.
        switch (playState) {
            case TangoAudioMediaPlayManager.STATE_PREPARING:
                return PlaybackStateCompat.STATE_CONNECTING;
            case TangoAudioMediaPlayManager.STATE_PLAYING:
                return PlaybackStateCompat.STATE_PLAYING;
            case TangoAudioMediaPlayManager.STATE_PAUSED:
                return PlaybackStateCompat.STATE_PAUSED;
            case TangoAudioMediaPlayManager.STATE_STOPPED:
                return PlaybackStateCompat.STATE_STOPPED;
            default:
                return PlaybackStateCompat.STATE_NONE;
        }
    }
}
