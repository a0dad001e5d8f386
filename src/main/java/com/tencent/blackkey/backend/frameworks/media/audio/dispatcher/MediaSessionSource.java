package com.tencent.blackkey.backend.frameworks.media.audio.dispatcher;

import android.content.Intent;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.tencent.blackkey.common.frameworks.boradcast.ActionCreator;

import com.tencent.blackkey.backend.frameworks.media.PlayProgressControlRequest;
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.backend.frameworks.media.audio.dispatcher.defaults.DefaultMediaButtonIgnorer;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;

import kotlin.Metadata;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

@Metadata(mv = {1, 1, 16}, d1 = "\0B\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0007\u0018\0 \u00192\u00020\u0001:\u0001\u0019B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0010\u0010\u0012\u001a\u00020\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\rJ\u000e\u0010\u0015\u001a\u00020\u00132\u0006\u0010\u0016\u001a\u00020\nJ\u0006\u0010\u0017\u001a\u00020\u0013J\u0010\u0010\u0018\u001a\u00020\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\rR\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082.\u00a2\u0006\u0002\n\0R\u0014\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\r0\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u000fX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0011X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u001a", d2 = {"Lcom/tencent/blackkey/backend/frameworks/media/audio/dispatcher/MediaSessionSource;", "", "mediaSessionCompat", "Landroid/support/v4/media/session/MediaSessionCompat;", "playbackStateBuilder", "Landroid/support/v4/media/session/PlaybackStateCompat$Builder;", "(Landroid/support/v4/media/session/MediaSessionCompat;Landroid/support/v4/media/session/PlaybackStateCompat$Builder;)V", "callback", "Landroid/support/v4/media/session/MediaSessionCompat$Callback;", "mContext", "Lcom/tencent/blackkey/common/frameworks/runtime/IModularContext;", "mIgnoreSet", "Ljava/util/concurrent/CopyOnWriteArraySet;", "Lcom/tencent/blackkey/backend/frameworks/media/audio/dispatcher/MediaButtonEventHandler$IIgnoreMediaButton;", "mediaButtonHandler", "Lcom/tencent/blackkey/backend/frameworks/media/audio/dispatcher/MediaButtonEventHandler;", "scheduler", "Lio/reactivex/Scheduler;", "addListener", "", "listener", "onCreate", "context", "onDestroy", "removeListener", "Companion", "media-service_release"})
public final class MediaSessionSource {
    public IModularContext mContext;
    public Scheduler scheduler;
    public MediaButtonEventHandler mediaButtonHandler;
    private final CopyOnWriteArraySet<MediaButtonEventHandler.IIgnoreMediaButton> mIgnoreSet;
    public static final Companion Companion = new Companion((byte) 0);
    private final MediaSessionCompat mediaSessionCompat;

    private final MediaSessionCompat.Callback callback;
    private final PlaybackStateCompat.Builder playbackStateBuilder;

    public MediaSessionSource(MediaSessionCompat mediaSessionCompat, PlaybackStateCompat.Builder playbackStateBuilder) {
        this.mediaSessionCompat = mediaSessionCompat;
        this.playbackStateBuilder = playbackStateBuilder;

        this.mIgnoreSet = new CopyOnWriteArraySet<>();
        this.callback = new MediaSessionCompat.Callback(){

            @Override
            public final void onSeekTo(long pos) {
                MediaSessionSource.getContext(MediaSessionSource.this).getManager(IAudioMediaPlayManager.class).mediaRequest(new PlayProgressControlRequest((int)pos, false, 2));
            }

            @Override
            public final void onSetRating(RatingCompat ratingCompat) {
                if (ratingCompat == null) {
                    Logger.Companion.i("MediaSessionSource", "[onSetRating] rating is null");
                    return;
                }
                int ratingStyle = ratingCompat.getRatingStyle();
                if (RatingCompat.RATING_HEART != ratingStyle) {
                    Logger.Companion.i("MediaSessionSource", "[onSetRating] style is not RATING_HEART");
                    return;
                }
                Logger.Companion.i("MediaSessionSource", "[onSetRating] got heart rating " + ratingCompat);
                IModularContext context = MediaSessionSource.getContext(MediaSessionSource.this);
                context.getRootContext().sendBroadcast(new Intent(MediaSessionSource.getHeartRatingAction()));
            }

            @Override
            public final boolean onMediaButtonEvent(Intent intent) {
                Iterable ignoreSet = MediaSessionSource.getIgnoreSet(MediaSessionSource.this);
                boolean ignored = false;
                if (!(ignoreSet instanceof Collection) || !((Collection) ignoreSet).isEmpty()) {
                    for (Object item : ignoreSet) {
                        MediaButtonEventHandler.IIgnoreMediaButton ignorer = (MediaButtonEventHandler.IIgnoreMediaButton) item;
                        if (ignorer.ignoreMediaButton(MediaSessionSource.getContext(MediaSessionSource.this).getRootContext(), intent)) {
                            ignored = true;
                            break;
                        }
                    }
                }
                if (ignored) {
                    Logger.Companion.e("MediaSessionSource", "[onMediaButtonEvent] event is ignored");
                    return true;
                }
                MediaButtonEventHandler handler = MediaSessionSource.getMediaButtonHandler(MediaSessionSource.this);
                Logger.Companion.i(MediaButtonEventHandler.TAG, "onReceive() :" + intent);
                KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                if (keyEvent != null) {
                    int keyCode = keyEvent.getKeyCode();
                    int action = keyEvent.getAction();
                    long eventTime = keyEvent.getEventTime();
                    Logger.Companion.i(MediaButtonEventHandler.TAG,
                            "onReceive() action = " + action + " keycode = " + keyCode + " isMiUi = " + handler.isMiUi
                            + " eventTime = " + eventTime);
                    if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                        if (action == KeyEvent.ACTION_DOWN) {
                            handler.mHandler.sendEmptyMessage(MediaButtonEventHandler.MSG_MEDIA_BUTTON_PLAY_CLICKED);
                        }
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                        if (action == KeyEvent.ACTION_DOWN) {
                            handler.mHandler.sendEmptyMessage(MediaButtonEventHandler.MSG_MEDIA_BUTTON_PAUSE_CLICKED);
                        }
                        return true;
                    }
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_MEDIA_STOP:
                            if (action == KeyEvent.ACTION_DOWN) {
                                handler.mHandler.sendEmptyMessage(MediaButtonEventHandler.MSG_MEDIA_BUTTON_STOP_CLICKED);
                            }
                            return true;
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            if (action == KeyEvent.ACTION_DOWN) {
                                handler.mHandler.sendEmptyMessage(MediaButtonEventHandler.MSG_MEDIA_BUTTON_NEXT_CLICKED);
                            }
                            return true;
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            if (action == KeyEvent.ACTION_DOWN) {
                                handler.mHandler.sendEmptyMessage(MediaButtonEventHandler.MSG_MEDIA_BUTTON_PREV_CLICKED);
                            }
                            return true;
                        default:
                            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && handler.isMiUi) {
                                if (action == KeyEvent.ACTION_UP) {
                                    handler.mHandler.sendEmptyMessage(MediaButtonEventHandler.MSG_MEDIA_BUTTON_ONCE_CLICKED);
                                }
                                return true;
                            }
                            if (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && keyCode != KeyEvent.KEYCODE_HEADSETHOOK) {
                                break;
                            }
                            if (action == KeyEvent.ACTION_UP) {
                                long currentTimeMillis = System.currentTimeMillis();
                                long clickDuration = currentTimeMillis - handler.mLastClickTime;
                                Logger.Companion.i(MediaButtonEventHandler.TAG,
                                        "onReceive() Clicked... clickDuration:" + clickDuration + " continuousClick:"
                                        + handler.mContinuousClickCount.intValue());
                                long maxClickDuration = handler.oneClickThresholdMs - 1L;
                                int clickCount;
                                // only a click within the interval counts as a continuous click
                                if (1L > clickDuration || maxClickDuration < clickDuration) {
                                    clickCount = handler.mContinuousClickCount.get();
                                } else {
                                    clickCount = handler.mContinuousClickCount.addAndGet(1);
                                }
                                if (clickCount <= 0) {
                                    Logger.Companion.i(MediaButtonEventHandler.TAG, "onReceive() Clicked... ONCE_CLICKED");
                                    handler.mHandler.sendEmptyMessageDelayed(MediaButtonEventHandler.MSG_MEDIA_BUTTON_ONCE_CLICKED, handler.oneClickThresholdMs);
                                } else if (1 == clickCount) {
                                    Logger.Companion.i(MediaButtonEventHandler.TAG, "onReceive() Clicked... DOUBLE_CLICKED");
                                    handler.mHandler.removeMessages(MediaButtonEventHandler.MSG_MEDIA_BUTTON_ONCE_CLICKED, null);
                                    handler.mHandler.sendEmptyMessageDelayed(MediaButtonEventHandler.MSG_MEDIA_BUTTON_DOUBLE_CLICKED, handler.oneClickThresholdMs);
                                } else if (1 < clickCount) {
                                    Logger.Companion.i(MediaButtonEventHandler.TAG, "onReceive() Clicked... TRIPLE_CLICKED");
                                    handler.mHandler.removeMessages(MediaButtonEventHandler.MSG_MEDIA_BUTTON_DOUBLE_CLICKED, null);
                                    handler.mHandler.sendEmptyMessage(MediaButtonEventHandler.MSG_MEDIA_BUTTON_TRIPLE_CLICKED);
                                } else {
                                    Logger.Companion.i(MediaButtonEventHandler.TAG,
                                            "onReceive() Clicked... CLICKED too much continuousClick:" + clickCount);
                                }
                                handler.mLastClickTime = currentTimeMillis;
                            }
                            return true;
                    }
                }
                return false;
            }
        };
        this.mIgnoreSet.add(new DefaultMediaButtonIgnorer());
    }

    private static final String heartRatingAction = ActionCreator.INSTANCE.action("ACTION_HEART_RATING");

    /** The broadcast sent when the session is given a heart rating. */
    public static final String getHeartRatingAction() {
        return heartRatingAction;
    }

    /**
     * Takes the session's media buttons and transport controls: the button handler and the
     * session callback are set up on the main thread, where the handler's Looper is.
     */
    public final void onCreate(IModularContext context) {
        this.mContext = context;
        this.scheduler = AndroidSchedulers.mainThread();
        this.scheduler.scheduleDirect(new Runnable() {
            @Override
            public final void run() {
                MediaSessionSource.this.mediaButtonHandler = new MediaButtonEventHandler(MediaSessionSource.this.mContext);
                new SessionActivationTask(MediaSessionSource.this).run();
            }
        });
    }

    public final void onDestroy() {
        this.scheduler.scheduleDirect(new CallbackResetTask(this));
    }

    public final void addListener(MediaButtonEventHandler.IIgnoreMediaButton listener) {
        if (listener != null) {
            this.mIgnoreSet.add(listener);
        }
    }

    public final void removeListener(MediaButtonEventHandler.IIgnoreMediaButton listener) {
        if (listener != null) {
            this.mIgnoreSet.remove(listener);
        }
    }

    public static final MediaSessionCompat getMediaSessionCompat(MediaSessionSource source) {
        return source.mediaSessionCompat;
    }

    public static final PlaybackStateCompat.Builder getPlaybackStateBuilder(MediaSessionSource source) {
        return source.playbackStateBuilder;
    }

    public static final MediaSessionCompat.Callback getCallback(MediaSessionSource source) {
        return source.callback;
    }

    public static final IModularContext getContext(MediaSessionSource source) {
        return source.mContext;
    }

    public static final CopyOnWriteArraySet getIgnoreSet(MediaSessionSource source) {
        return source.mIgnoreSet;
    }

    public static final MediaButtonEventHandler getMediaButtonHandler(MediaSessionSource source) {
        return source.mediaButtonHandler;
    }

    @Metadata(mv = {1, 1, 16}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\b", d2 = {"Lcom/tencent/blackkey/backend/frameworks/media/audio/dispatcher/MediaSessionSource$Companion;", "", "()V", "FROM", "", "MSG_SET_PLAYBACK_STATE", "TAG", "", "media-service_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b1) {
            this();
        }
    }
}
