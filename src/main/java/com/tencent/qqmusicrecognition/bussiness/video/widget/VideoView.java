/*
 * Hosts a video player inside a FrameLayout: the constructor builds a QQMusicVideoPlayer, puts a
 * RenderTextureView in an inner container and relays every player callback to the listeners held
 * in playerListener. A source is loaded only when a uri is set and the texture surface exists.
 * start() loads it if the surface is already available; otherwise onSurfaceTextureAvailable loads
 * it later. The view is passed to the player constructor, and create() wraps the texture's
 * SurfaceTexture in a Surface. startWhenReady records whether playback is wanted, so pause, resume
 * and the lifecycle callbacks of a LifecycleOwner context can stop and restore playback without
 * losing that choice.
 */
package com.tencent.qqmusicrecognition.bussiness.video.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.tencent.blackkey.backend.frameworks.media.config.MediaUriConfig;
import com.tencent.blackkey.backend.frameworks.streaming.video.QQMusicVideoPlayer;
import com.tencent.blackkey.backend.frameworks.streaming.video.QQMusicVideoPlayerListener;
import com.tencent.blackkey.backend.frameworks.streaming.video.UriList;
import com.tencent.blackkey.backend.frameworks.streaming.video.VideoStreamingArgsFactory;
import com.tencent.blackkey.common.utils.Event;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.bussiness.video.contoller.BaseVideoController;
import com.tencent.qqmusicrecognition.bussiness.video.contoller.IPlayerController;
import com.tencent.qqmusicrecognition.bussiness.video.data.VideoProgress;
import com.tencent.qqmusicrecognition.bussiness.video.helper.AudioFocusHelper;
import com.tencent.qqmusicrecognition.bussiness.video.helper.MeasureHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import dordara.wave.PlaybackException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class VideoView extends FrameLayout implements LifecycleObserver, QQMusicVideoPlayer.DisplayCreator, IPlayerController {
    /**
     * Only stored by setDataSource; it is read when start() runs or when the texture surface
     * becomes available.
     */
    public Uri currentUri;
    private BaseVideoController videoController;
    private final String TAG = "VideoView";
    /**
     * Holds the last error reported by the player until the next start() clears it.
     */
    private PlaybackException mPlayError;
    private final QQMusicVideoPlayer mPlayer;
    /**
     * Last video size reported, so a callback repeating the same width and height is dropped.
     */
    private final Point lastSize = new Point();
    /**
     * Stays -1 until the first state callback; isInPlaybackState compares it with 1.
     */
    private int lastPlayState = -1;
    private final RenderTextureView textureView;
    private FrameLayout playerContainer;
    /**
     * The helper is built on the first getAudioFocusHelper call, which happens in start() or
     * release().
     */
    private final Lazy<AudioFocusHelper> audioFocusHelper = LazyKt.lazy(() -> new AudioFocusHelper(this));
    /**
     * Latest value from onBufferingUpdate, returned inside getCurProgress.
     */
    private long mBufferedPercent;
    /**
     * Player play time captured when start() loads a source; getCurPlayTime measures from it.
     */
    private long startPlayTime;
    /**
     * Whether playback is wanted. It survives a lifecycle pause so that onResume can restart
     * playback.
     */
    public boolean startWhenReady;
    boolean isLooping;
    /**
     * False between ON_PAUSE and ON_RESUME; while it is false, resume() only records the wish to
     * play.
     */
    private boolean isActivityResume = true;
    // Forwards every player callback to the listeners registered in playerListener.
    private final QQMusicVideoPlayerListener mPlayerListener = new QQMusicVideoPlayerListener() {
        @Override
        public final void onVideoSizeChanged(int width, int height) {
            // A repeated size returns here, so neither the layout nor the listeners see it twice.
            if (lastSize.x == width && lastSize.y == height) {
                return;
            }
            lastSize.set(width, height);
            // The layout change is posted to the view's queue so it runs on the UI thread. Zero or
            // negative sizes still reach lastSize and the listeners but leave measureHelper
            // unchanged.
            post(() -> {
                RenderTextureView view = textureView;
                if (width > 0 && height > 0) {
                    // For example, 1920x1080 is copied into measureHelper and requestLayout makes
                    // the texture view measure again with those numbers.
                    MeasureHelper measureHelper = view.measureHelper;
                    measureHelper.mVideoWidth = width;
                    measureHelper.mVideoHeight = height;
                    view.requestLayout();
                }
            });
            VideoView.this.getPlayerListener().dispatch(listener -> {
                listener.onVideoSizeChanged(width, height);
                return Unit.INSTANCE;
            });
        }

        @Override
        public final void onIsPlayingChanged(boolean isPlaying) {
            VideoView.this.getPlayerListener().dispatch(listener -> {
                listener.onIsPlayingChanged(isPlaying);
                return Unit.INSTANCE;
            });
        }

        @Override
        public final void onUriListChanged(UriList uriList) {
            VideoView.this.getPlayerListener().dispatch(listener -> {
                listener.onUriListChanged(uriList);
                return Unit.INSTANCE;
            });
        }

        @Override
        public final void onLoadingChanged(boolean isLoading) {
            VideoView.this.getPlayerListener().dispatch(listener -> {
                listener.onLoadingChanged(isLoading);
                return Unit.INSTANCE;
            });
        }

        @Override
        public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // On state 1 the looping flag chosen through setLooping is applied again. On state 2
            // the view pauses, which also clears startWhenReady and keep-screen-on.
            if (playbackState == 1) {
                mPlayer.setLooping(VideoView.this.isLooping);
            } else if (playbackState == 0 && currentUri != null) {
                int previousState = lastPlayState;
            } else if (playbackState == 2) {
                VideoView.this.pause();
            }
            // Stored before dispatch, so a listener that calls isInPlaybackState sees the new
            // state.
            lastPlayState = playbackState;
            VideoView.this.getPlayerListener().dispatch(listener -> {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
                return Unit.INSTANCE;
            });
        }

        @Override
        public final void onPlayerError(PlaybackException error) {
            // The error stays in mPlayError until the next start().
            Logger.Companion.e(TAG, error, "play error");
            mPlayError = error;
            VideoView.this.getPlayerListener().dispatch(listener -> {
                listener.onPlayerError(error);
                return Unit.INSTANCE;
            });
        }

        @Override
        public final void onSeekComplete(long position) {
            VideoView.this.getPlayerListener().dispatch(listener -> {
                listener.onSeekComplete(position);
                return Unit.INSTANCE;
            });
        }

        @Override
        public final void onBufferingUpdate(long bufferedPercent, long extra) {
            // Stored before dispatch, so getCurProgress called from a listener already returns the
            // new value.
            VideoView.this.setMBufferedPercent(bufferedPercent);
            VideoView.this.getPlayerListener().dispatch(listener -> {
                listener.onBufferingUpdate(bufferedPercent, extra);
                return Unit.INSTANCE;
            });
        }

        @Override
        public final void onBufferingChanged(boolean isBuffering) {
            VideoView.this.getPlayerListener().dispatch(listener -> {
                listener.onBufferingChanged(isBuffering);
                return Unit.INSTANCE;
            });
        }

        @Override
        public final void onInfo(Bundle info) {
            VideoView.this.getPlayerListener().dispatch(listener -> {
                listener.onInfo(info);
                return Unit.INSTANCE;
            });
        }

        @Override
        public final void onCompletion() {
            VideoView.this.getPlayerListener().dispatch(listener -> {
                listener.onCompletion();
                return Unit.INSTANCE;
            });
        }

        @Override
        public final void onRenderedFirstFrame() {
            VideoView.this.getPlayerListener().dispatch(listener -> {
                listener.onRenderedFirstFrame();
                return Unit.INSTANCE;
            });
        }
    };
    private Event<QQMusicVideoPlayerListener> playerListener = new Event<>();
    private boolean playWithLifecycle = true;

    private final AudioFocusHelper getAudioFocusHelper() {
        return (AudioFocusHelper) this.audioFocusHelper.getValue();
    }

    public final long getMBufferedPercent() {
        return this.mBufferedPercent;
    }

    public final void setMBufferedPercent(long mBufferedPercent) {
        this.mBufferedPercent = mBufferedPercent;
    }

    public final boolean getStartWhenReady() {
        return this.startWhenReady;
    }

    public final void setStartWhenReady(boolean startWhenReady) {
        this.startWhenReady = startWhenReady;
    }

    /**
     * mPlayerListener reads this getter on every callback, so a replaced Event takes effect at
     * once.
     */
    public final Event<QQMusicVideoPlayerListener> getPlayerListener() {
        return this.playerListener;
    }

    /**
     * Replaces the whole Event; listeners registered on the old one stop receiving callbacks.
     */
    public final void setPlayerListener(Event<QQMusicVideoPlayerListener> playerListener) {
        this.playerListener = playerListener;
    }

    public final boolean getPlayWithLifecycle() {
        return this.playWithLifecycle;
    }

    public final void setPlayWithLifecycle(boolean playWithLifecycle) {
        this.playWithLifecycle = playWithLifecycle;
    }

    /**
     * Kept in the field as well, because the state-1 callback applies it to the player again.
     */
    public final void setLooping(boolean isLooping) {
        this.isLooping = isLooping;
        this.mPlayer.setLooping(isLooping);
    }

    public final Uri getCurrentUri() {
        return this.currentUri;
    }

    @Override
    public final boolean isInPlaybackState() {
        // False before any state callback, because lastPlayState starts at -1.
        return this.lastPlayState == 1;
    }

    @Override
    public final long getDuration() {
        return this.mPlayer.getPlayDuration();
    }

    @Override
    public final long getCurrentPosition() {
        return this.mPlayer.getCurrentPosition();
    }

    /**
     * Bundles the current position, the last buffered percent and the duration into one value.
     */
    public final VideoProgress getCurProgress() {
        return new VideoProgress(this.mPlayer.getCurrentPosition(), this.mBufferedPercent, this.mPlayer.getPlayDuration());
    }

    public final long getCurPlayTime() {
        // For example, play time 12000 and startPlayTime 4000 give 8000. A negative difference is
        // clamped to 0.
        return Math.max(0L, this.mPlayer.getPlayTime() - this.startPlayTime);
    }

    /**
     * Clears the old error and records that playback is wanted before anything is loaded.
     */
    public final void start() {
        this.mPlayError = null;
        this.startWhenReady = true;
        this.mPlayer.setPlayWhenReady(true);
        // The source is set here only when the player is in state 0, a uri exists and the surface
        // is available. If the surface is not ready yet, onSurfaceTextureAvailable loads it later
        // using startWhenReady, which is now true.
        if (this.mPlayer.state == 0 && this.currentUri != null && this.textureView.isAvailable()) {
            QQMusicVideoPlayer player = this.mPlayer;
            Uri uri = this.currentUri;
            if (uri == null) {
                throw new NullPointerException();
            }
            player.setDataSource(uri);
            // Reset only when a source is loaded here, so getCurPlayTime counts from this load.
            this.startPlayTime = this.mPlayer.getPlayTime();
        }
        // Keep-screen-on and the audio-focus request happen even when no source was loaded.
        setKeepScreenOn(true);
        getAudioFocusHelper().requestFocus();
    }

    /**
     * Clearing startWhenReady stops onResume from restarting playback later.
     */
    public final void pause() {
        this.startWhenReady = false;
        this.mPlayer.setPlayWhenReady(false);
        setKeepScreenOn(false);
    }

    /**
     * Records the wish first, so a call made while in the background is carried out later by
     * onResume if the player is in state 1.
     */
    public final void resume() {
        this.startWhenReady = true;
        if (!this.isActivityResume) {
            Logger.Companion.i(this.TAG, "resume return for not in front");
            return;
        }
        this.mPlayer.setPlayWhenReady(true);
        setKeepScreenOn(true);
    }

    /**
     * Abandons audio focus but keeps currentUri.
     */
    public final void release() {
        this.startWhenReady = false;
        this.mPlayer.release();
        setKeepScreenOn(false);
        getAudioFocusHelper().abandonFocus();
    }

    public final void setDataSource(Uri uri) {
        this.currentUri = uri;
    }

    @Override
    public final void seekTo(long pos) {
        this.mPlayer.seekTo(pos);
        resume();
    }

    @Override
    public final Surface create() {
        return new Surface(this.textureView.getSurfaceTexture());
    }

    /**
     * The new controller is attached to this view and added full-size after the texture view,
     * which sits at index 0, so it draws on top.
     */
    public final void setVideoController(BaseVideoController baseVideoController) {
        this.playerContainer.removeView(this.videoController);
        this.videoController = baseVideoController;
        if (baseVideoController != null) {
            baseVideoController.attach(this);
            this.playerContainer.addView(this.videoController, new LayoutParams(-1, -1));
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        this.mPlayer.setPlayWhenReady(false);
        this.isActivityResume = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        this.isActivityResume = true;
        if (this.startWhenReady && this.mPlayer.state == 1) {
            resume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        this.startWhenReady = false;
        this.startWhenReady = false;
        this.mPlayer.stop();
        this.mPlayer.setPlayWhenReady(false);
        setKeepScreenOn(false);
        release();
    }

    public final void setVolume(float volume) {
        // The same volume goes to both channels; nothing happens while the inner player is null.
        IjkMediaPlayer player = this.mPlayer.player;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    /**
     * Wires the surface callbacks, then inserts the texture view at index 0 of the container,
     * below any controller.
     */
    private final void initTextureView() {
        this.textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // When the surface appears with a uri already set, it is loaded here with the
                // current startWhenReady, so an earlier start() takes effect at this point.
                Uri uri = currentUri;
                if (uri != null) {
                    mPlayer.setDataSource(uri);
                    mPlayer.setPlayWhenReady(getStartWhenReady());
                }
            }

            @Override
            public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true tells the TextureView to release the SurfaceTexture itself.
                return true;
            }

            @Override
            public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        FrameLayout frameLayout = this.playerContainer;
        View view = this.textureView;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        frameLayout.addView(view, 0, layoutParams);
    }

    public VideoView(Context context) {
        this(context, null, 0, 0);
    }

    public VideoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 0);
    }

    public VideoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    /**
     * The player is built with the application context, while the texture view and container use
     * the given context and attribute set.
     */
    public VideoView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        Context applicationContext = context.getApplicationContext();
        VideoStreamingArgsFactory argsFactory = (VideoStreamingArgsFactory) MediaUriConfig.INSTANCE;
        this.mPlayer = new QQMusicVideoPlayer(applicationContext, this, argsFactory);
        this.textureView = new RenderTextureView(context, attributeSet);
        this.playerContainer = new FrameLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(this.playerContainer, layoutParams);
        initTextureView();
        // Registered once here, so every player callback passes through mPlayerListener to the
        // listeners in playerListener.
        this.mPlayer.addListener(this.mPlayerListener);
        if (this.playWithLifecycle) {
            // Lifecycle handling is hooked up only when the context is a LifecycleOwner; otherwise
            // pause and resume must be driven by the caller.
            if (!(context instanceof LifecycleOwner)) {
                context = null;
            }
            LifecycleOwner owner = (LifecycleOwner) context;
            if (owner != null) {
                Lifecycle lifecycle = owner.getLifecycle();
                if (lifecycle != null) {
                    lifecycle.addObserver(this);
                }
            }
        }
    }
}
