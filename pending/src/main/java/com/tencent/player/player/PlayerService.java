package com.tencent.player.player;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicAudioPlayer;
import com.tencent.data.model.SongInfo;
import com.tencent.playback.remote.CurrentSongProvider;
import com.tencent.playback.remote.ErrorCode;
import com.tencent.playback.remote.PlayerEventNotifier;
import com.tencent.playback.remote.PlayerNotification;
import com.tencent.playback.remote.PlayerSettings;
import com.tencent.qqmusic.framework.player.IPlayerInterface;
import com.tencent.runtime.AppRuntime;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import media.player.PlaybackError;
import media.player.PlayerEventListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0G\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0002*\u0001\u0004\u0018\0 \u00182\u00020\u0001:\u0001\u0018B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\f\u001a\u00020\r2\b\u0010\u000e\u001a\u0004\u0018\u00010\u000fH\u0016J\b\u0010\u0010\u001a\u00020\u0011H\u0016J\"\u0010\u0012\u001a\u00020\u00132\b\u0010\u000e\u001a\u0004\u0018\u00010\u000f2\u0006\u0010\u0014\u001a\u00020\u00132\u0006\u0010\u0015\u001a\u00020\u0013H\u0016J\u0012\u0010\u0016\u001a\u00020\u00172\b\u0010\u000e\u001a\u0004\u0018\u00010\u000fH\u0016R\u0010\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0005R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\b\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0019", d2 = {"Lcom/tencent/player/player/PlayerService;", "Landroid/app/Service;", "()V", "listener", "com/tencent/player/player/PlayerService$listener$1", "Lcom/tencent/player/player/PlayerService$listener$1;", "lock", "Lkotlin/Byte$Companion;", "mCurrentPlayer", "Lcom/tencent/blackkey/backend/frameworks/streaming/audio/QQMusicAudioPlayer;", "mHandler", "Landroid/os/Handler;", "onBind", "Landroid/os/IBinder;", "intent", "Landroid/content/Intent;", "onCreate", "", "onStartCommand", "", "flags", "startId", "onUnbind", "", "Companion", "player_release"}, k = 1, mv = {1, 1, 15})
public final class PlayerService extends android.app.Service {
    public final kotlin.jvm.internal.ByteCompanionObject lock = kotlin.jvm.internal.ByteCompanionObject.INSTANCE;
    public com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicAudioPlayer mCurrentPlayer;
    // Reports the playback position every second while playing.
    public final android.os.Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@Nullable Message message) {
            PlayerEventNotifier notifier = PlayerEventNotifier.INSTANCE;
            QQMusicAudioPlayer player = PlayerService.access$getMCurrentPlayer$p(PlayerService.this);
            notifier.notifyProgress(player != null ? player.getCurrentPosition() : 0L);
            sendEmptyMessageDelayed(0, 1000L);
        }
    };
    public final media.player.PlayerEventListener listener = new PlayerEventListener() {
        @Override
        public void onPlayStateChanged(boolean playing, int state) {
            PlayerEventNotifier.INSTANCE.notifyPlayStateChanged(playing, state);
            if (playing) {
                if (!PlayerService.access$getMHandler$p(PlayerService.this).hasMessages(0)) {
                    PlayerService.access$getMHandler$p(PlayerService.this).sendEmptyMessageDelayed(0, 1000L);
                }
            } else {
                PlayerService.access$getMHandler$p(PlayerService.this).removeMessages(0);
            }
        }

        @Override
        public void onLoadingChanged(boolean loading) {
            PlayerEventNotifier.INSTANCE.notifyLoadingChanged(loading);
        }

        @Override
        public void onError(@NotNull PlaybackError error) {
            PlayerEventNotifier.INSTANCE.notifyError(error);
        }

        @Override
        public void onBufferingUpdate(long buffered, long total) {
            PlayerEventNotifier.INSTANCE.notifyBufferingUpdate(total > 0 ? (int) ((float) buffered / total * 100) : 0);
        }

        @Override
        public void onCompletion() {}

        @Override
        public void onSeekComplete(long position) {}

        @Override
        public void onInfo(@Nullable Bundle extras) {}

        @Override
        public void onBufferingChanged(boolean buffering) {}
    };
    @org.jetbrains.annotations.NotNull
    public static com.tencent.player.player.PlayerService sService;
    public static final com.tencent.player.player.PlayerService.Companion Companion = new Companion(null);
    public static final java.lang.String TAG = "PlayerService";
    
    public static final PlayerEventListener access$getListener$p(PlayerService service) {
        return service.listener;
    }
    
    public static final kotlin.jvm.internal.ByteCompanionObject access$getLock$p(PlayerService service) {
        return service.lock;
    }
    
    public static final QQMusicAudioPlayer access$getMCurrentPlayer$p(PlayerService service) {
        return service.mCurrentPlayer;
    }
    
    public static final Handler access$getMHandler$p(PlayerService service) {
        return service.mHandler;
    }
    
    public static final void access$setMCurrentPlayer$p(PlayerService service, QQMusicAudioPlayer player) {
        service.mCurrentPlayer = player;
    }
    
    @java.lang.Override
    @org.jetbrains.annotations.NotNull
    public android.os.IBinder onBind(@org.jetbrains.annotations.Nullable
    android.content.Intent intent) {
        return new IPlayerInterface.Stub() {
            @Override
            public boolean isPlaying() {
                QQMusicAudioPlayer player = PlayerService.access$getMCurrentPlayer$p(PlayerService.this);
                return player != null ? player.isPlaying() : false;
            }

            // Replaces the current player with a new one for the uri and returns an ErrorCode ordinal.
            @Override
            public int load(@Nullable Uri uri) {
                if (uri != null) {
                    int result;
                    synchronized (PlayerService.access$getLock$p(PlayerService.this)) {
                        QQMusicAudioPlayer current = PlayerService.access$getMCurrentPlayer$p(PlayerService.this);
                        if (current != null) {
                            current.stop();
                        }
                        PlayerService service = PlayerService.this;
                        QQMusicAudioPlayer player = new QQMusicAudioPlayer(AppRuntime.Companion.getContext(), PlayerSettings.INSTANCE, false, 4, null);
                        player.addListener(PlayerService.access$getListener$p(PlayerService.this));
                        player.initialize();
                        player.setUri(uri);
                        PlayerService.access$setMCurrentPlayer$p(service, player);
                        SongInfo song = CurrentSongProvider.INSTANCE.getCurrentSong();
                        if (song != null) {
                            PlayerNotification.INSTANCE.update(song, true);
                        }
                        result = ErrorCode.ERROR_SUCCESS.ordinal();
                    }
                    return result;
                }
                return ErrorCode.ERROR_EMPTY_URI.ordinal();
            }

            @Override
            public void seekTo(int position) {
                QQMusicAudioPlayer player = PlayerService.access$getMCurrentPlayer$p(PlayerService.this);
                if (player != null) {
                    player.seekTo(position);
                }
                play();
            }

            @Override
            public void stop() {
                QQMusicAudioPlayer player = PlayerService.access$getMCurrentPlayer$p(PlayerService.this);
                if (player != null) {
                    player.stop();
                }
                PlayerService.access$getMHandler$p(PlayerService.this).removeMessages(0);
            }

            @Override
            public void pause() {
                QQMusicAudioPlayer player = PlayerService.access$getMCurrentPlayer$p(PlayerService.this);
                if (player != null) {
                    player.setPlaying(false);
                }
                PlayerService.access$getMHandler$p(PlayerService.this).removeMessages(0);
                SongInfo song = CurrentSongProvider.INSTANCE.getCurrentSong();
                if (song != null) {
                    PlayerNotification.INSTANCE.update(song, true);
                }
            }

            @Override
            public int getState() {
                QQMusicAudioPlayer player = PlayerService.access$getMCurrentPlayer$p(PlayerService.this);
                return player != null ? player.getState() : 2;
            }

            @Override
            public void play() {
                QQMusicAudioPlayer player = PlayerService.access$getMCurrentPlayer$p(PlayerService.this);
                if (player != null) {
                    player.setPlaying(true);
                }
                if (!PlayerService.access$getMHandler$p(PlayerService.this).hasMessages(0)) {
                    PlayerService.access$getMHandler$p(PlayerService.this).sendEmptyMessageDelayed(0, 1000L);
                }
                SongInfo song = CurrentSongProvider.INSTANCE.getCurrentSong();
                if (song != null) {
                    PlayerNotification.INSTANCE.update(song, true);
                }
            }

            // Position in seconds.
            @Override
            public int getCurrentPosition() {
                QQMusicAudioPlayer player = PlayerService.access$getMCurrentPlayer$p(PlayerService.this);
                return player != null ? (int) (player.getCurrentPosition() / 1000) : 0;
            }

            // Duration in seconds.
            @Override
            public int getDuration() {
                QQMusicAudioPlayer player = PlayerService.access$getMCurrentPlayer$p(PlayerService.this);
                return player != null ? (int) (player.getDuration() / 1000) : 0;
            }

            @Override
            public void sendCommand(@Nullable String command) {}
        };
    }
    
    @java.lang.Override
    public void onCreate() {
        sService = this;
        super.onCreate();
    }
    
    @java.lang.Override
    public int onStartCommand(@org.jetbrains.annotations.Nullable
    android.content.Intent intent, int flags, int startId) {
        sService = this;
        return super.onStartCommand(intent, flags, startId);
    }
    
    @java.lang.Override
    public boolean onUnbind(@org.jetbrains.annotations.Nullable
    android.content.Intent intent) {
        return super.onUnbind(intent);
    }
    
    @java.lang.Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        synchronized (lock) {
            if (mCurrentPlayer != null) {
                mCurrentPlayer.stop();
            }
            mCurrentPlayer = null;
        }
        if (sService == this) {
            sService = null;
        }
        super.onDestroy();
    }
    
    public PlayerService() {
        super();
    }
    
    public static final com.tencent.player.player.PlayerService getService() {
        return sService;
    }
    
    public static final void setService(@org.jetbrains.annotations.NotNull
    com.tencent.player.player.PlayerService service) {
        sService = service;
    }
    
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull
        public final com.tencent.player.player.PlayerService getService() {
            PlayerService service = PlayerService.getService();
            return service;
        }
        
        public final void setService(@org.jetbrains.annotations.NotNull
        com.tencent.player.player.PlayerService service) {
            PlayerService.setService(service);
        }
        
        public Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
