/*
 * Relays this process's playback state to the main process over IPC. When the connection comes up,
 * it subscribes to every stream of the audio manager's event dispatcher and radio event
 * dispatcher. Each event is passed to the matching method of the interface returned by
 * MusicProcess.mainEnv(). All subscriptions live in one CompositeDisposable field, which also
 * serves as the "already subscribed" flag. onDisconnected disposes that set and clears the field,
 * so a later onConnected subscribes afresh. A failed IPC call goes to MediaConfig's handleError,
 * while a failure of a stream itself is only logged.
 */
package com.tencent.blackkey.backend.adapters.ipc;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import com.tencent.blackkey.backend.frameworks.media.MediaConfig;
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.backend.frameworks.media.audio.radio.IRadioEventDispatcher;
import com.tencent.blackkey.backend.frameworks.media.event.MediaPlayStateEvent;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.qqmusic.module.ipcframework.toolbox.IPC;

import dordara.paradox.modules.media.event.PlayErrorEvent;
import dordara.paradox.modules.media.event.PlayListContentChangedEvent;
import dordara.paradox.modules.media.event.PlayListIndexChangedEvent;
import dordara.paradox.modules.media.event.PlayListRepeatModeChangedEvent;
import dordara.paradox.modules.media.event.PlayListShiftModeChangedEvent;
import dordara.paradox.modules.media.event.PlaySessionStateEvent;
import dordara.paradox.modules.media.event.PlayingStateEvent;

/**
 * The only per-connection state is the subscription set, so one instance can go through any number
 * of connect and disconnect cycles.
 */
public final class MediaStateSynchronizer implements IPC.IPCConnectListener {
    /**
     * Null means nothing is subscribed; non-null means onConnected has finished subscribing. Only
     * onConnected (at its very end) and onDisconnected write it.
     */
    private CompositeDisposable disposable;
    /**
     * Supplies the audio manager at connect time and MediaConfig on each forwarding failure; the
     * config is looked up when the error happens, not cached.
     */
    private final IModularContext modularContext;
    private final String TAG;

    /**
     * Subscribes to the media and radio events of this process and forwards them to the main process.
     */
    @Override
    public final void onConnected() {
        Logger.Logger.i(this.TAG, "onConnected");
        // A second onConnected without an onDisconnected in between returns here, so the streams
        // are never subscribed twice; a second subscription would send every event to the main
        // process twice.
        if (this.disposable != null) {
            return;
        }
        // Subscriptions go into a local composite first; the field is only set once all of them
        // are added.
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        IAudioMediaPlayManager managerAudio = this.modularContext.getManager(IAudioMediaPlayManager.class);
        // Fetched once per connection and captured by the anonymous consumers below, which is why
        // it must be final.
        final IMainProcessMethods mainProcessMethods = MusicProcess.mainEnv();
        // Every subscription pairs an onNext consumer that forwards the event with an onError
        // consumer that logs. In RxJava an error ends that stream's subscription, so a failed
        // stream stays silent until the next disconnect and connect cycle.
        compositeDisposable.addAll(managerAudio.getEventDispatcher().getCurrentPlayStateChangedEvent().subscribe(new Consumer<MediaPlayStateEvent>() {
            @Override
            public final void accept(MediaPlayStateEvent it) {
                Logger.Logger.i(TAG, "currentPlayState: " + it);
                // The IPC call is wrapped because an exception thrown from an RxJava onNext
                // consumer disposes the subscription and is routed to onError. Catching it here
                // keeps the stream forwarding later events.
                try {
                    mainProcessMethods.onPlayMediaStateChanged(it);
                } catch (Throwable e) {
                    // The second argument names the stream, so handleError can tell which forward
                    // failed.
                    modularContext.getConfig(MediaConfig.class).handleError(e, "currentPlayState");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                Logger.Logger.e(TAG, it, "currentPlayState event error");
            }
        }), managerAudio.getEventDispatcher().getPlayListContentChangedEventSubject().subscribe(new Consumer<PlayListContentChangedEvent>() {
            @Override
            public final void accept(PlayListContentChangedEvent it) {
                Logger.Logger.i(TAG, "playListContentChanged: " + it);
                try {
                    mainProcessMethods.onPlayListContentReplaced(it);
                } catch (Throwable e) {
                    modularContext.getConfig(MediaConfig.class).handleError(e, "playListContentChanged");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                Logger.Logger.e(TAG, it, "playListContentChangedEventSubject event error");
            }
        }), managerAudio.getEventDispatcher().getPlayListEventSubject().subscribe(new Consumer<PlayListIndexChangedEvent>() {
            @Override
            public final void accept(PlayListIndexChangedEvent it) {
                Logger.Logger.i(TAG, "playListEventSubject: " + it);
                try {
                    mainProcessMethods.onPlayListPositionChanged(it);
                } catch (Throwable e) {
                    modularContext.getConfig(MediaConfig.class).handleError(e, "playListEventSubject");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                Logger.Logger.e(TAG, it, "playListEventSubject event error");
            }
        }), managerAudio.getEventDispatcher().getPlayListRepeatModeChangedEvent().subscribe(new Consumer<PlayListRepeatModeChangedEvent>() {
            @Override
            public final void accept(PlayListRepeatModeChangedEvent it) {
                Logger.Logger.i(TAG, "playListRepeatModeChangedEvent: " + it);
                try {
                    mainProcessMethods.onPlayListRepeatModeChanged(it);
                } catch (Throwable e) {
                    modularContext.getConfig(MediaConfig.class).handleError(e, "playListRepeatModeChangedEvent");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                Logger.Logger.e(TAG, it, "playListRepeatModeChangedEvent event error");
            }
        }), managerAudio.getEventDispatcher().getPlayListShiftModeChangedEvent().subscribe(new Consumer<PlayListShiftModeChangedEvent>() {
            @Override
            public final void accept(PlayListShiftModeChangedEvent it) {
                Logger.Logger.i(TAG, "playListShiftModeChangedEvent: " + it);
                try {
                    mainProcessMethods.onPlayListShiftModeChanged(it);
                } catch (Throwable e) {
                    modularContext.getConfig(MediaConfig.class).handleError(e, "playListShiftModeChangedEvent");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                Logger.Logger.e(TAG, it, "playListShiftModeChangedEvent event error");
            }
        }), managerAudio.getEventDispatcher().getPlaySessionStateChangedEvent().subscribe(new Consumer<PlaySessionStateEvent>() {
            @Override
            public final void accept(PlaySessionStateEvent it) {
                Logger.Logger.i(TAG, "playSessionStateChangedEvent: " + it);
                try {
                    mainProcessMethods.onPlaySessionStateChanged(it);
                } catch (Throwable e) {
                    modularContext.getConfig(MediaConfig.class).handleError(e, "playSessionStateChangedEvent");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                Logger.Logger.e(TAG, it, "playSessionStateChangedEvent event error");
            }
        }), managerAudio.getEventDispatcher().getPlayingStateChangedEvent().subscribe(new Consumer<PlayingStateEvent>() {
            @Override
            public final void accept(PlayingStateEvent it) {
                Logger.Logger.i(TAG, "playingStateChangedEvent: " + it);
                try {
                    mainProcessMethods.onPlayingStateChanged(it);
                } catch (Throwable e) {
                    modularContext.getConfig(MediaConfig.class).handleError(e, "playingStateChangedEvent");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                Logger.Logger.e(TAG, it, "playingStateChangedEvent event error");
            }
        }), managerAudio.getEventDispatcher().getPlayPositionDiscontinuityEvent().subscribe(new Consumer<Long>() {
            @Override
            public final void accept(Long it) {
                Logger.Logger.i(TAG, "playPositionDiscontinuityEvent: " + it);
                try {
                    mainProcessMethods.onPlayPositionDiscontinuity(it);
                } catch (Throwable e) {
                    modularContext.getConfig(MediaConfig.class).handleError(e, "playPositionDiscontinuityEvent");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                Logger.Logger.e(TAG, it, "playPositionDiscontinuityEvent event error");
            }
        }), managerAudio.getEventDispatcher().getLoadingChangedEvent().subscribe(new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean it) {
                Logger.Logger.i(TAG, "loadingChangedEvent: " + it);
                try {
                    mainProcessMethods.onPlayLoadingStateChanged(it);
                } catch (Throwable e) {
                    modularContext.getConfig(MediaConfig.class).handleError(e, "loadingChangedEvent");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                // This log text uses the main-process method name rather than the stream name, so
                // search for it when tracing errors of the loading stream.
                Logger.Logger.e(TAG, it, "onPlayLoadingStateChanged event error");
            }
        }), managerAudio.getEventDispatcher().getPlayErrorEvent().subscribe(new Consumer<PlayErrorEvent>() {
            @Override
            public final void accept(PlayErrorEvent it) {
                Logger.Logger.i(TAG, "playErrorEvent: " + it);
                try {
                    mainProcessMethods.onPlaybackError(it);
                } catch (Throwable e) {
                    modularContext.getConfig(MediaConfig.class).handleError(e, "playErrorEvent");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                Logger.Logger.e(TAG, it, "playErrorEvent event error");
            }
        }));
        // The manager and main-process interface are looked up again for the radio dispatcher's
        // streams. These subscriptions join the same composite, so one dispose covers both the
        // media and radio groups.
        IAudioMediaPlayManager managerAudio2 = this.modularContext.getManager(IAudioMediaPlayManager.class);
        final IMainProcessMethods mainProcessMethods2 = MusicProcess.mainEnv();
        // Radio status and preload events are forwarded the same way as the media events, with the
        // same catch-and-report handling.
        compositeDisposable.addAll(managerAudio2.getRadioEventDispatcher().getRadioStatusEvent().subscribe(new Consumer<IRadioEventDispatcher.RadioStatusEvent>() {
            @Override
            public final void accept(IRadioEventDispatcher.RadioStatusEvent it) {
                Logger.Logger.i(TAG, "radioStatus: " + it);
                try {
                    mainProcessMethods2.onRadioStatus(it);
                } catch (Throwable e) {
                    modularContext.getConfig(MediaConfig.class).handleError(e, "radioStatus");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                Logger.Logger.e(TAG, it, "radioStatus event error");
            }
        }), managerAudio2.getRadioEventDispatcher().getRadioPreloadEvent().subscribe(new Consumer<IRadioEventDispatcher.RadioPreloadEvent>() {
            @Override
            public final void accept(IRadioEventDispatcher.RadioPreloadEvent it) {
                Logger.Logger.i(TAG, "radioPreload: " + it);
                try {
                    mainProcessMethods2.onRadioPreload(it);
                } catch (Throwable e) {
                    modularContext.getConfig(MediaConfig.class).handleError(e, "radioPreload");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                Logger.Logger.e(TAG, it, "radioPreload event error");
            }
        }));
        // The field is set last, so the guard at the top only sees a non-null value after all
        // twelve subscriptions are in place.
        this.disposable = compositeDisposable;
    }

    @Override
    public final void onDisconnected() {
        Logger.Logger.i(this.TAG, "onDisconnected");
        // Read into a local before disposing. Calling this when nothing is subscribed is a no-op
        // apart from the log line.
        CompositeDisposable disposable = this.disposable;
        if (disposable != null) {
            // Disposing the composite cancels all twelve subscriptions at once, so no more events
            // reach the main process after a disconnect.
            disposable.dispose();
        }
        // A disposed CompositeDisposable would immediately dispose anything added to it. Clearing
        // the field makes the next onConnected build a new one instead of returning early.
        this.disposable = null;
    }

    /**
     * The subscription field starts null, so the first onConnected always subscribes.
     */
    public MediaStateSynchronizer(IModularContext bkContext) {
        this.modularContext = bkContext;
        this.TAG = "MediaStateSynchronizer";
    }
}
