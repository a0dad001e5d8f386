/*
 * Bridges the play manager to a foreground notification in three stages. The constructor
 * subscribes to play state events, play error events and a one-second timer, and posts each value
 * into PlayViewModel's LiveData. The Observer classes at the end store those values in lastState
 * or progress and call show or showProgress. NotificationController then promotes the service to
 * the foreground on the first notification and only posts updates after that. The object is its
 * own LifecycleOwner and ViewModelStoreOwner so that a ViewModelProvider can hold PlayViewModel,
 * and receiver turns button broadcasts back into playback requests.
 */
package com.tencent.blackkey.frontend.usecases.media.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.tencent.blackkey.backend.frameworks.media.PlaybackControlRequest;
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.backend.frameworks.media.bluetooth.AudioRouteManager;
import com.tencent.blackkey.backend.frameworks.media.event.MediaPlayStateEvent;
import com.tencent.blackkey.backend.frameworks.media.uri.MediaField;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.qqmusicrecognition.modular.url.TangoAudioMediaPlayManager;

import dordara.paradox.data.entity.PlayMediaInfo;
import dordara.paradox.modules.media.event.PlayErrorEvent;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * The play service's notification: it follows the play manager (the playing song, its state and
 * position, the errors of its URL) through a view model and shows the song with its controls
 * while the service runs in the foreground.
 */
public final class AudioPlayNotification implements LifecycleOwner, ViewModelStoreOwner {
    private static final String TAG = "AudioPlayNotification";
    /**
     * Both NotificationController's channel and each builder in show use this channel id.
     */
    private static final String CHANNEL_ID = "audio_play";
    /**
     * Both startForeground and notify use this id, so every update replaces the same notification.
     */
    private static final int NOTIFICATION_ID = 0x1001;

    public final AppContext modularContext;
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    public final ViewModelStore mViewModelStore = new ViewModelStore();
    public final PlayViewModel viewModel;
    public final NotificationController notificationController;
    public Disposable subscription;

    /**
     * The last state from PlaybackStateConsumer; show rebuilds the whole notification from it.
     */
    private MediaPlayStateEvent lastState;
    /**
     * The latest position from ProgressConsumer; showProgress clamps it to the media duration
     * before drawing.
     */
    private long progress;
    /** The shown song with its state and controls; a progress tick only sets its position. */
    private NotificationCompat.Builder builder;

    /** The notification's buttons ask the play manager; an audio route change is logged. */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A route change carries no playback action, so it is only logged and the method
            // returns before the extra is read.
            if (AudioRouteManager.routeChangedAction.equals(intent.getAction())) {
                Logger.Companion.i(TAG, "audio route changed: " + intent.getExtras());
                return;
            }
            // A missing extra reads as 0, and that 0 is still sent on as a PlaybackControlRequest.
            int action = intent.getIntExtra(NotificationIntents.EXTRA_PLAYBACK_ACTION, 0);
            // A failed request is logged with its action and not rethrown, so onReceive returns
            // normally.
            try {
                modularContext.getManager(IAudioMediaPlayManager.class).mediaRequest(new PlaybackControlRequest(action));
            } catch (Exception e) {
                Logger.Companion.e(TAG, "[onReceive] failed to perform playback action " + action);
            }
        }
    };

    public AudioPlayNotification(AppContext context, Service service) {
        this.modularContext = context;
        this.notificationController = new NotificationController(service);
        // Field initializers have already set mViewModelStore by this point. NewInstanceFactory
        // builds PlayViewModel through its public no-argument constructor.
        this.viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(PlayViewModel.class);
        final IAudioMediaPlayManager playManager = context.getManager(IAudioMediaPlayManager.class);
        CompositeDisposable subscriptions = new CompositeDisposable();
        // The thread these events arrive on is not fixed here, so postValue is used because it
        // hands the value over to the main thread.
        subscriptions.add(playManager.getEventDispatcher().playStateEvents().subscribe(new Consumer<MediaPlayStateEvent>() {
            @Override
            public void accept(MediaPlayStateEvent event) {
                viewModel.playbackState.postValue(event);
            }
        }));
        subscriptions.add(playManager.getEventDispatcher().playErrorEvents().subscribe(new Consumer<PlayErrorEvent>() {
            @Override
            public void accept(PlayErrorEvent event) {
                viewModel.urlDownloadError.postValue(event);
            }
        }));
        // Observable.interval ticks on the computation scheduler. A position is posted only while
        // playing, so a paused notification keeps its last position.
        subscriptions.add(Observable.interval(1L, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                if (playManager.isPlayingState()) {
                    viewModel.progress.postValue(playManager.getCurrentProgress());
                }
            }
        }));
        this.subscription = subscriptions;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return mViewModelStore;
    }

    private void show() {
        MediaPlayStateEvent event = lastState;
        // The builder is cleared first, so a later progress tick cannot redraw an old song after a
        // null state or an empty media.
        builder = null;
        if (event == null) {
            return;
        }
        PlayMediaInfo media = event.playMediaInfo;
        // For NULL_MEDIA or a null media, the foreground notification is removed instead of being
        // built.
        if (media == null || media == MediaPlayStateEvent.getNULL_MEDIA()) {
            notificationController.hide();
            return;
        }
        Context context = modularContext.getRootContext();
        // Only STATE_PLAYING counts as playing; any other state gets the paused text, a play
        // button and a notification that can be swiped away.
        boolean playing = event.playState == TangoAudioMediaPlayManager.STATE_PLAYING;
        // The title is the uri's mid query parameter, or the whole uri when that parameter is
        // absent.
        String song = media.uri.getQueryParameter(MediaField.mid.name());
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(song != null ? song : media.uri.toString())
                .setContentText(playing ? "playing" : "paused")
                .setOnlyAlertOnce(true)
                .setOngoing(playing)
                .addAction(android.R.drawable.ic_media_previous, "previous", playbackAction(context, PlaybackControlRequest.ACTION_PREV))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "pause" : "play",
                        playbackAction(context, playing ? PlaybackControlRequest.ACTION_PAUSE : PlaybackControlRequest.ACTION_PLAY))
                .addAction(android.R.drawable.ic_media_next, "next", playbackAction(context, PlaybackControlRequest.ACTION_NEXT));
        // The notification is drawn at once with the stored progress, so a state change shows
        // without waiting for the next tick.
        showProgress();
    }

    private void showProgress() {
        if (builder == null) {
            return;
        }
        // The duration is read again on each call and cast to int for setProgress. Example: a
        // duration of 180000 and a progress of 185000 draws 180000 of 180000, a full bar.
        int duration = (int) modularContext.getManager(IAudioMediaPlayManager.class).getMediaDuration();
        builder.setProgress(duration, (int) Math.min(progress, duration), false);
        notificationController.show(builder.build());
    }

    private static PendingIntent playbackAction(Context context, int action) {
        Intent intent = new Intent(NotificationIntents.getAction())
                .setPackage(context.getPackageName())
                .putExtra(NotificationIntents.EXTRA_PLAYBACK_ACTION, action);
        // The action doubles as the request code, so each button gets its own PendingIntent.
        // PendingIntents that differ only in extras are otherwise matched, and FLAG_UPDATE_CURRENT
        // would overwrite one button's action with another's.
        return PendingIntent.getBroadcast(context, action, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** What the notification shows, as the play manager reports it. */
    public static final class PlayViewModel extends ViewModel {
        /**
         * The constructor's subscriptions write these with postValue, and other code reads them
         * through the LiveData getters.
         */
        final MutableLiveData<MediaPlayStateEvent> playbackState = new MutableLiveData<>();
        final MutableLiveData<Long> progress = new MutableLiveData<>();
        final MutableLiveData<PlayErrorEvent> urlDownloadError = new MutableLiveData<>();

        public LiveData<MediaPlayStateEvent> getPlaybackState() {
            return playbackState;
        }

        public LiveData<Long> getProgress() {
            return progress;
        }

        public LiveData<PlayErrorEvent> getUrlDownloadError() {
            return urlDownloadError;
        }
    }

    /** Shows the notification with the service in the foreground, and takes both away. */
    public static final class NotificationController {
        private final Service service;
        /**
         * Tracks whether startForeground has been called, so the first show promotes the service
         * and later calls only notify.
         */
        private boolean foreground;

        NotificationController(Service service) {
            this.service = service;
            // Notification channels exist only from API 26. Low importance shows the notification
            // without sound.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "play", NotificationManager.IMPORTANCE_LOW));
            }
        }

        public void show(Notification notification) {
            if (!foreground) {
                service.startForeground(NOTIFICATION_ID, notification);
                foreground = true;
            } else {
                ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
            }
        }

        public void hide() {
            if (foreground) {
                // Passing true also removes the notification.
                service.stopForeground(true);
                foreground = false;
            }
        }
    }

    public static final class PlaybackStateConsumer implements Observer<MediaPlayStateEvent> {
        private final AudioPlayNotification notification;

        public PlaybackStateConsumer(AudioPlayNotification notification) {
            this.notification = notification;
        }

        @Override
        public void onChanged(MediaPlayStateEvent event) {
            // The state is stored first because show reads lastState rather than an argument.
            notification.lastState = event;
            notification.show();
        }
    }

    public static final class ProgressConsumer implements Observer<Long> {
        private final AudioPlayNotification notification;

        public ProgressConsumer(AudioPlayNotification notification) {
            this.notification = notification;
        }

        @Override
        public void onChanged(Long position) {
            // This only redraws the progress bar of the existing builder. Nothing is shown until a
            // state has built one.
            notification.progress = position;
            notification.showProgress();
        }
    }

    public static final class UrlDownloadErrorConsumer implements Observer<PlayErrorEvent> {
        private final AudioPlayNotification notification;

        public UrlDownloadErrorConsumer(AudioPlayNotification notification) {
            this.notification = notification;
        }

        @Override
        public void onChanged(PlayErrorEvent event) {
            // Errors are only logged, and the notification is left as it is.
            Logger.Companion.e(TAG, "play error of " + event.getPlayMediaInfo() + ": " + event.getError());
        }
    }
}
