package com.tencent.qqmusicrecognition.bussiness.player;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.component.song.SongInfo;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.modular.MusicContext;
import com.tencent.qqmusicrecognition.recognize.RxSchedulers;

import kotlin.Lazy;
import kotlin.Metadata;

import org.koin.java.KoinJavaComponent;

import java.util.concurrent.TimeUnit;

@Metadata(mv = {1, 4, 1}, d1 = "\0e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0015*\u0001\u000e\u0018\0 ;2\u00020\u0001:\u0001;B\u0005\u00a2\u0006\u0002\u0010\u0002J2\u0010\u0016\u001a\u00020\u00172\b\b\u0002\u0010\u0018\u001a\u00020\u000b2\b\b\u0002\u0010\u0019\u001a\u00020\u00042\b\b\u0002\u0010\u001a\u001a\u00020\u00042\n\b\u0002\u0010\u001b\u001a\u0004\u0018\u00010\u0006H\u0002J\u0012\u0010\u001c\u001a\u0004\u0018\u00010\u001d2\u0006\u0010\u001e\u001a\u00020\u001fH\u0002J:\u0010 \u001a\u00020!2\u0006\u0010\"\u001a\u00020#2\b\b\u0002\u0010\u0018\u001a\u00020\u000b2\b\b\u0002\u0010\u0019\u001a\u00020\u00042\b\b\u0002\u0010\u001a\u001a\u00020\u00042\n\b\u0002\u0010\u001b\u001a\u0004\u0018\u00010\u0006H\u0002J\u0014\u0010$\u001a\u0004\u0018\u00010%2\b\u0010&\u001a\u0004\u0018\u00010'H\u0016J\b\u0010(\u001a\u00020!H\u0016J\b\u0010)\u001a\u00020!H\u0016J\"\u0010*\u001a\u00020\u001f2\b\u0010&\u001a\u0004\u0018\u00010'2\u0006\u0010+\u001a\u00020\u001f2\u0006\u0010,\u001a\u00020\u001fH\u0016J\u0012\u0010-\u001a\u00020\u000b2\b\u0010&\u001a\u0004\u0018\u00010'H\u0016J\b\u0010.\u001a\u00020!H\u0002J\b\u0010/\u001a\u00020!H\u0002J\b\u00100\u001a\u00020!H\u0002J\u0012\u00101\u001a\u00020!2\b\u00102\u001a\u0004\u0018\u00010\u0017H\u0002J\b\u00103\u001a\u00020!H\u0002J\b\u00104\u001a\u00020!H\u0002J\b\u00105\u001a\u00020!H\u0002J\u0010\u00106\u001a\u00020!2\u0006\u00107\u001a\u00020\u0006H\u0002J\u0010\u00108\u001a\u00020!2\u0006\u0010\u0018\u001a\u00020\u000bH\u0002J\u0018\u00109\u001a\u00020!2\u0006\u0010\u0019\u001a\u00020\u00042\u0006\u0010\u001a\u001a\u00020\u0004H\u0002J \u0010:\u001a\u00020!2\u0006\u0010\u0019\u001a\u00020\u00042\u0006\u0010\u001a\u001a\u00020\u00042\u0006\u00107\u001a\u00020\u0006H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\t\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\r\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\u000fR\u001b\u0010\u0010\u001a\u00020\u00118BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0014\u0010\u0015\u001a\u0004\b\u0012\u0010\u0013\u00a8\u0006<", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/player/PlayerNotificationService;", "Landroid/app/Service;", "()V", "mArtist", "", "mCoverBitmap", "Landroid/graphics/Bitmap;", "mCurrentMediaDisposable", "Lio/reactivex/disposables/Disposable;", "mCurrentPlayStateDisposable", "mIsPlaying", "", "mTrack", "musicControllerReceiver", "com/tencent/qqmusicrecognition/bussiness/player/PlayerNotificationService$musicControllerReceiver$1", "Lcom/tencent/qqmusicrecognition/bussiness/player/PlayerNotificationService$musicControllerReceiver$1;", "pm", "Lcom/tencent/qqmusicrecognition/bussiness/player/PlayerDispatcher;", "getPm", "()Lcom/tencent/qqmusicrecognition/bussiness/player/PlayerDispatcher;", "pmLazy", "Lkotlin/Lazy;", "createCustomNotification", "Landroid/app/Notification;", "isPlaying", "track", "artist", "notifyCover", "createPlaybackAction", "Landroid/app/PendingIntent;", "which", "", "initContentView", "", "contentView", "Landroid/widget/RemoteViews;", "onBind", "Landroid/os/IBinder;", "intent", "Landroid/content/Intent;", "onCreate", "onDestroy", "onStartCommand", "flags", "startId", "onUnbind", "registerControllerReceiver", "registerCurrentMediaObserver", "registerPlayStateObserver", "showNotification", "notification", "unregisterControllerReceiver", "unregisterCurrentMediaObserver", "unregisterPlayStateObserver", "updateCover", "cover", "updatePlayState", "updateTitleArtist", "updateTitleArtistCover", "Companion", "app_release"})
public final class PlayerNotificationService extends Service {
    public static final Companion Companion = new Companion();
    public static final String TAG = "PlayerNotificationService";
    private static final int PRE_ACTION = 131586;
    private static final int PLAY_ACTION = 131587;
    private static final int PAUSE_ACTION = 131588;
    private static final int NEXT_ACTION = 131589;
    private static final int EXIT_ACTION = 131590;
    private static final int SHOW_ACTION = 131591;
    private Disposable mCurrentMediaDisposable;
    private Disposable mCurrentPlayStateDisposable;
    private boolean mIsPlaying;
    private Bitmap mCoverBitmap;
    // The notification's buttons: each steps the player, exit also ends this service and show opens the app.
    private BroadcastReceiver musicControllerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.Companion.d(TAG, "musicControllerReceiver " + action);
            if ("QQMUSICRECOGNITION_PRE_ACTION".equals(action)) {
                getPm().previous();
            } else if ("QQMUSICRECOGNITION_NEXT_ACTION".equals(action)) {
                getPm().next();
            } else if ("QQMUSICRECOGNITION_PLAY_ACTION".equals(action)) {
                getPm().play();
            } else if ("QQMUSICRECOGNITION_PAUSE_ACTION".equals(action)) {
                getPm().pause();
            } else if ("QQMUSICRECOGNITION_EXIT_ACTION".equals(action)) {
                getPm().pause();
                stopSelf();
            } else if ("QQMUSICRECOGNITION_SHOW_ACTION".equals(action)) {
                Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (launch != null) {
                    startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
    };
    private String mTrack = "";
    private String mArtist = "";
    private final Lazy<PlayerDispatcher> pmLazy = KoinJavaComponent.inject(PlayerDispatcher.class);

    @Metadata(mv = {1, 4, 1}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0010\u000e\n\u0002\b\f\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u001aJ\u000e\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u0019\u001a\u00020\u001aR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u000bX\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000bX\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u000bX\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u000bX\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u000bX\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\u000bX\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0014\u001a\u00020\u000bX\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0015\u001a\u00020\u000bX\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0016\u001a\u00020\u000bX\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u001d", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/player/PlayerNotificationService$Companion;", "", "()V", "ACTION_EXIT", "", "ACTION_NEXT", "ACTION_PAUSE", "ACTION_PLAY", "ACTION_PRE", "ACTION_SHOW", "EXIT_ACTION", "", "EXTRA_NOTIFICATION", "EXTRA_NOTIFICATION_REQUEST_CODE", "NEXT_ACTION", "NOTIFICATION_PLAY_ID", "NOTIFICATION_PLAY_TAG", "NOTIFICATION_REQUEST_CODE", "PAUSE_ACTION", "PLAY_ACTION", "PRE_ACTION", "SHOW_ACTION", "TAG", "startService", "", "context", "Landroid/content/Context;", "stop", "", "app_release"})
    public static final class Companion {
        private Companion() {
        }

        public static boolean startService(Context context) {
            Logger.Companion.d(PlayerNotificationService.TAG, "startService");
            Intent service = new Intent(context, PlayerNotificationService.class);
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? context.startForegroundService(service) : context.startService(service)) != null;
        }
    }

    @Override
    public final void onCreate() {
        Logger.Companion.d(TAG, "+onCreate()");
        super.onCreate();
        Logger.Companion.d(TAG, "registerControllerReceiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("QQMUSICRECOGNITION_PRE_ACTION");
        intentFilter.addAction("QQMUSICRECOGNITION_NEXT_ACTION");
        intentFilter.addAction("QQMUSICRECOGNITION_PLAY_ACTION");
        intentFilter.addAction("QQMUSICRECOGNITION_PAUSE_ACTION");
        intentFilter.addAction("QQMUSICRECOGNITION_EXIT_ACTION");
        intentFilter.addAction("QQMUSICRECOGNITION_SHOW_ACTION");
        MusicContext.Companion.get().registerReceiver(this.musicControllerReceiver, intentFilter);
        Logger.Companion.d(TAG, "registerCurrentMediaObserver");
        Disposable mediaDisposable = getPm().getCurrentMediaObservable().debounce(500L, TimeUnit.MILLISECONDS, RxSchedulers.ui()).subscribe(new Consumer<SongInfo>() {
            @Override
            public void accept(SongInfo song) {
                updateTitleArtistCover(PlayerNotificationService.this, song.name(), song.getSingerName(), mCoverBitmap);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Logger.Companion.e(TAG, "registerCurrentMediaObserver", e);
            }
        });
        this.mCurrentMediaDisposable = mediaDisposable;
        Logger.Companion.d(TAG, "registerPlayStateObserver");
        Disposable playStateDisposable = getPm().getPlayStateObservable().debounce(300L, TimeUnit.MILLISECONDS, RxSchedulers.ui()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isPlaying) {
                updatePlayState(PlayerNotificationService.this, isPlaying);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Logger.Companion.e(TAG, "registerPlayStateObserver", e);
            }
        });
        this.mCurrentPlayStateDisposable = playStateDisposable;
        showNotification(createCustomNotification(false, "\u672a\u77e5", "\u672a\u77e5", null));
        Logger.Companion.d(TAG, "-onCreate()");
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Logger.Companion.d(TAG, "+onStartCommand(...)");
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("EXTRA_NOTIFICATION")) {
                    Parcelable parcelable = extras.getParcelable("EXTRA_NOTIFICATION");
                    if (parcelable instanceof Notification && extras.containsKey("EXTRA_NOTIFICATION_REQUEST_CODE")) {
                        startForeground(extras.getInt("EXTRA_NOTIFICATION_REQUEST_CODE"), (Notification) parcelable);
                    }
                }
            }
        } finally {
            Logger.Companion.d(TAG, "-onStartCommand(...)");
        }
        // START_NOT_STICKY
        return 2;
    }

    @Override
    public final void onDestroy() {
        Logger.Companion.d(TAG, "+onDestroy()");
        super.onDestroy();
        Logger.Companion.d(TAG, "unregisterPlayStateObserver");
        Disposable disposable = this.mCurrentPlayStateDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        this.mCurrentPlayStateDisposable = null;
        Logger.Companion.d(TAG, "unregisterCurrentMediaObserver");
        Disposable mediaDisposable = this.mCurrentMediaDisposable;
        if (mediaDisposable != null) {
            mediaDisposable.dispose();
        }
        this.mCurrentMediaDisposable = null;
        Logger.Companion.d(TAG, "unregisterControllerReceiver");
        MusicContext.Companion.get().unregisterReceiver(this.musicControllerReceiver);
        stopForeground(true);
        Logger.Companion.d(TAG, "-onDestroy()");
    }

    @Override
    public final IBinder onBind(Intent intent) {
        try {
            Logger.Companion.d(TAG, "+onBind(...)");
        } finally {
            Logger.Companion.d(TAG, "-onBind(...)");
        }
        return null;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        try {
            Logger.Companion.d(TAG, "+onUnbind(...)");
        } finally {
            Logger.Companion.d(TAG, "-onUnbind(...)");
        }
        return true;
    }

    private final void showNotification(Notification notification) {
        Logger.Companion.d(TAG, "showNotification");
        startForeground(1235, notification);
    }

    private final Notification createCustomNotification(boolean isPlaying, String track, String artist, Bitmap notifyCover) {
        Logger.Companion.d(TAG, "createCustomNotification isPlaying = [" + isPlaying + "], track = [" + track + "], artist = [" + artist + "]");
        this.mIsPlaying = isPlaying;
        this.mTrack = track;
        this.mArtist = artist;
        this.mCoverBitmap = notifyCover;
        RemoteViews contentView = new RemoteViews(MusicContext.Companion.get().getPackageName(), R.layout.view_notification_player_expand);
        initContentView(contentView, isPlaying, track, artist, notifyCover);
        RemoteViews compactView = new RemoteViews(MusicContext.Companion.get().getPackageName(), R.layout.view_notification_player_compact);
        initContentView(compactView, isPlaying, track, artist, notifyCover);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "player_notify_channel_id");
        // expanded and compact layouts
        builder.setCustomBigContentView(contentView);
        builder.setCustomContentView(compactView);
        NotificationCompat.Builder configured = builder.setTicker("ticker").setOnlyAlertOnce(true).setSmallIcon(R.mipmap.icon_notification);
        configured.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        configured.setPriority(NotificationCompat.PRIORITY_MAX);
        configured.setOngoing(true);
        NotificationCompat.Builder titled = configured.setContentTitle(getString(R.string.app_name)).setContentText(track);
        titled.setContentIntent(createPlaybackAction(SHOW_ACTION));
        Notification notification = titled.build();
        return notification;
    }

    private final void initContentView(RemoteViews contentView, boolean isPlaying, String track, String artist, Bitmap notifyCover) {
        Logger.Companion.d(TAG, "initContentView isPlaying = [" + isPlaying + "], track = [" + track + "], artist = [" + artist + "]");
        contentView.setBoolean(R.id.notif_prev_btn, "setEnabled", getPm().hasPrevious());
        contentView.setImageViewResource(R.id.notif_play_btn, isPlaying ? R.drawable.player_notification_pause : R.drawable.player_notification_play);
        contentView.setOnClickPendingIntent(R.id.notif_prev_btn, createPlaybackAction(PRE_ACTION));
        contentView.setOnClickPendingIntent(R.id.notif_play_btn, createPlaybackAction(isPlaying ? PAUSE_ACTION : PLAY_ACTION));
        contentView.setOnClickPendingIntent(R.id.notif_next_btn, createPlaybackAction(NEXT_ACTION));
        // close button is hidden (INVISIBLE) while playing
        contentView.setViewVisibility(R.id.notif_close_button, isPlaying ? View.INVISIBLE : View.VISIBLE);
        contentView.setOnClickPendingIntent(R.id.notif_close_button, createPlaybackAction(EXIT_ACTION));
        contentView.setTextViewText(R.id.notif_track, track);
        contentView.setTextViewText(R.id.notif_artist, artist);
        contentView.setImageViewBitmap(R.id.album_cover, notifyCover);
    }

    private static PendingIntent createPlaybackAction(int which) {
        switch (which) {
            case PRE_ACTION: {
                Intent intent = new Intent("QQMUSICRECOGNITION_PRE_ACTION");
                return PendingIntent.getBroadcast(MusicContext.Companion.get(), 0, intent, 0);
            }
            case PLAY_ACTION: {
                Intent intent = new Intent("QQMUSICRECOGNITION_PLAY_ACTION");
                return PendingIntent.getBroadcast(MusicContext.Companion.get(), 0, intent, 0);
            }
            case PAUSE_ACTION: {
                Intent intent = new Intent("QQMUSICRECOGNITION_PAUSE_ACTION");
                return PendingIntent.getBroadcast(MusicContext.Companion.get(), 0, intent, 0);
            }
            case NEXT_ACTION: {
                Intent intent = new Intent("QQMUSICRECOGNITION_NEXT_ACTION");
                return PendingIntent.getBroadcast(MusicContext.Companion.get(), 0, intent, 0);
            }
            case EXIT_ACTION: {
                Intent intent = new Intent("QQMUSICRECOGNITION_EXIT_ACTION");
                return PendingIntent.getBroadcast(MusicContext.Companion.get(), 0, intent, 0);
            }
            case SHOW_ACTION: {
                Intent intent = new Intent("QQMUSICRECOGNITION_SHOW_ACTION");
                return PendingIntent.getBroadcast(MusicContext.Companion.get(), 0, intent, 0);
            }
            default:
                return null;
        }
    }

    public static final void updateTitleArtistCover(PlayerNotificationService playerNotificationService, String track, String artist, Bitmap cover) {
        Logger.Companion.d(TAG, "updateTitleArtistCover track = [" + track + "], artist = [" + artist + "]");
        playerNotificationService.showNotification(playerNotificationService.createCustomNotification(playerNotificationService.mIsPlaying, track, artist, cover));
    }

    public static final void updateCover(PlayerNotificationService playerNotificationService, Bitmap cover) {
        Logger.Companion.d(TAG, "updateCover");
        playerNotificationService.showNotification(playerNotificationService.createCustomNotification(playerNotificationService.mIsPlaying, playerNotificationService.mTrack, playerNotificationService.mArtist, cover));
    }

    public static final void updatePlayState(PlayerNotificationService playerNotificationService, boolean isPlaying) {
        Logger.Companion.d(TAG, "updatePlayState isPlaying = [" + isPlaying + "]");
        if (isPlaying == playerNotificationService.mIsPlaying) {
            Logger.Companion.d(TAG, "updatePlayState playState not changed");
            return;
        }
        playerNotificationService.showNotification(playerNotificationService.createCustomNotification(isPlaying, playerNotificationService.mTrack, playerNotificationService.mArtist, playerNotificationService.mCoverBitmap));
    }

    private final PlayerDispatcher getPm() {
        return this.pmLazy.getValue();
    }
}
