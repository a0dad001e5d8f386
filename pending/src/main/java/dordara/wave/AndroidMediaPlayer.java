package dordara.wave;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.tencent.blackkey.common.log.Logger;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Metadata(mv = {1, 1, 16}, d1 = "\0\u0092\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u000b\n\u0002\b\t\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u0015\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\f\n\u0002\u0010\0\n\u0002\b\r\n\u0002\u0010\u0007\n\u0002\b\u0004\u0018\0 \\2\u00020\u00012\u00020\u00022\u00020\u00032\u00020\u00042\u00020\u00052\u00020\u00062\u00020\u00072\u00020\b:\u0001\\B\r\u0012\u0006\u0010\t\u001a\u00020\n\u00a2\u0006\u0002\u0010\u000bJ\u0010\u00103\u001a\u0002042\u0006\u00105\u001a\u00020\u001eH\u0016J\u0014\u00106\u001a\u0002042\n\u00107\u001a\u000208\"\u00020\u000fH\u0002J\b\u00109\u001a\u000204H\u0016J\u0010\u0010:\u001a\u00020(2\u0006\u0010;\u001a\u00020\u0016H\u0016J\u001c\u0010<\u001a\u0002042\u0012\u0010=\u001a\u000e\u0012\u0004\u0012\u00020\u001e\u0012\u0004\u0012\u0002040>H\u0002J\u0018\u0010?\u001a\u0002042\u0006\u0010@\u001a\u00020 2\u0006\u0010A\u001a\u00020\u000fH\u0016J\u0010\u0010B\u001a\u0002042\u0006\u0010@\u001a\u00020 H\u0016J \u0010C\u001a\u00020(2\u0006\u0010@\u001a\u00020 2\u0006\u0010D\u001a\u00020\u000f2\u0006\u0010E\u001a\u00020\u000fH\u0016J \u0010F\u001a\u00020(2\u0006\u0010@\u001a\u00020 2\u0006\u0010D\u001a\u00020\u000f2\u0006\u0010E\u001a\u00020\u000fH\u0016J*\u0010G\u001a\u0002042\u0006\u0010D\u001a\u00020\u000f2\u0006\u0010H\u001a\u00020\u000f2\u0006\u0010I\u001a\u00020\u000f2\b\u0010J\u001a\u0004\u0018\u00010KH\u0016J\u0010\u0010L\u001a\u0002042\u0006\u0010@\u001a\u00020 H\u0016J\u0010\u0010M\u001a\u0002042\u0006\u0010@\u001a\u00020 H\u0016J\u0010\u0010N\u001a\u0002042\u0006\u0010;\u001a\u00020\u0016H\u0016J\b\u0010O\u001a\u000204H\u0016J\u0010\u0010P\u001a\u0002042\u0006\u00105\u001a\u00020\u001eH\u0016J\u0010\u0010Q\u001a\u0002042\u0006\u0010R\u001a\u00020\rH\u0016J\u0010\u0010S\u001a\u0002042\u0006\u0010T\u001a\u00020(H\u0016J\u0010\u0010U\u001a\u0002042\u0006\u0010V\u001a\u00020\u000fH\u0002J\u0018\u0010W\u001a\u0002042\u0006\u0010X\u001a\u00020Y2\u0006\u0010Z\u001a\u00020(H\u0016J\b\u0010[\u001a\u000204H\u0016R\u000e\u0010\f\u001a\u00020\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u000e\u001a\u00020\u000f8VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0010\u0010\u0011R\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u0012\u001a\u00020\r8VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0013\u0010\u0014R\"\u0010\u0017\u001a\u0004\u0018\u00010\u00162\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016@RX\u0096\u000e\u00a2\u0006\b\n\0\u001a\u0004\b\u0018\u0010\u0019R\u0010\u0010\u001a\u001a\u0004\u0018\u00010\u001bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u001c\u001a\b\u0012\u0004\u0012\u00020\u001e0\u001dX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u001f\u001a\u0004\u0018\u00010 X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010!\u001a\u00020\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\"\u001a\u00020\r8VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b#\u0010\u0014R\u000e\u0010$\u001a\u00020\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010%\u001a\u00020\r8VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b&\u0010\u0014R&\u0010)\u001a\u00020(2\u0006\u0010'\u001a\u00020(8V@VX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b*\u0010+\"\u0004\b,\u0010-R \u0010.\u001a\u00020\u000f2\u0006\u0010\u0015\u001a\u00020\u000f8V@RX\u0096\u000e\u00a2\u0006\b\n\0\u001a\u0004\b/\u0010\u0011R\u000e\u00100\u001a\u00020(X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u00101\u001a\u0004\u0018\u000102X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006]", d2 = {"Lornithopter/wave/AndroidMediaPlayer;", "Landroid/os/Binder;", "Lornithopter/wave/IMediaPlayer;", "Landroid/media/MediaPlayer$OnBufferingUpdateListener;", "Landroid/media/MediaPlayer$OnErrorListener;", "Landroid/media/MediaPlayer$OnPreparedListener;", "Landroid/media/MediaPlayer$OnSeekCompleteListener;", "Landroid/media/MediaPlayer$OnInfoListener;", "Landroid/media/MediaPlayer$OnCompletionListener;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "_playTime", "", "audioSessionId", "", "getAudioSessionId", "()I", "currentPosition", "getCurrentPosition", "()J", "<set-?>", "Landroid/net/Uri;", "currentUri", "getCurrentUri", "()Landroid/net/Uri;", "handler", "Landroid/os/Handler;", "listeners", "", "Lornithopter/wave/MediaPlayerListener;", "mediaPlayer", "Landroid/media/MediaPlayer;", "pendingSeek", "playDuration", "getPlayDuration", "playStartTime", "playTime", "getPlayTime", "value", "", "playWhenReady", "getPlayWhenReady", "()Z", "setPlayWhenReady", "(Z)V", "playbackState", "getPlaybackState", "released", "thread", "Landroid/os/HandlerThread;", "addListener", "", "listener", "assertState", "states", "", "initPlayer", "isCached", "uri", "notify", "block", "Lkotlin/Function1;", "onBufferingUpdate", "mp", "percent", "onCompletion", "onError", "what", "extra", "onInfo", "onMessage", "arg1", "arg2", "args", "", "onPrepared", "onSeekComplete", "play", "release", "removeListener", "seekTo", "positionMs", "setLoop", "loop", "setState", "newState", "setVolume", "volume", "", "smooth", "stop", "Companion", "wave_release"})
public final class AndroidMediaPlayer extends Binder implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, IMediaPlayer2 {
    private boolean playWhenReady;
    private long playStartTime;
    private long playDuration;
    private int playbackState;
    private Uri currentUri;
    private long pendingSeek;
    private final Context context;
    private MediaPlayer mediaPlayer;
    private HandlerThread thread;
    private Handler handler;
    private boolean released;
    private final List<MediaPlayerListener> listeners;
    private static String TAG;
    public static final Companion Companion;
    
    @java.lang.Override()
    public final long getPlayTime() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return Math.max(0L, playDuration + SystemClock.elapsedRealtime() - playStartTime);
        }
        return playDuration;
    }
    
    @java.lang.Override()
    public final synchronized boolean getPlayWhenReady() {
        return playWhenReady;
    }
    
    @java.lang.Override()
    public final synchronized void setPlayWhenReady(final boolean value) {
        if (playWhenReady == value) {
            return;
        }
        playWhenReady = value;
        // Only a prepared player is started or paused here
        if (getPlaybackState() == 1) {
            if (value) {
                playStartTime = SystemClock.elapsedRealtime();
                MediaPlayer mediaPlayer = this.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            } else {
                playDuration += SystemClock.elapsedRealtime() - playStartTime;
                MediaPlayer mediaPlayer = this.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
            }
        }
        notify(listener -> {
            listener.onStateChanged(value, getPlaybackState());
            return Unit.INSTANCE;
        });
    }
    
    @java.lang.Override()
    public final synchronized int getPlaybackState() {
        return playbackState;
    }
    
    @java.lang.Override()
    public final Uri getCurrentUri() {
        return currentUri;
    }
    
    @java.lang.Override()
    public final synchronized long getCurrentPosition() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0L;
    }
    
    @java.lang.Override()
    public final synchronized long getPlayDuration() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0L;
    }
    
    @java.lang.Override()
    public final synchronized int getAudioSessionId() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            return mediaPlayer.getAudioSessionId();
        }
        return 0;
    }
    
    private final synchronized void initPlayer() {
        release();
        HandlerThread thread = new HandlerThread("AndroidMediaPlayer");
        thread.start();
        handler = new Handler(thread.getLooper());
        this.thread = thread;
        MediaPlayer player = new MediaPlayer();
        player.setOnBufferingUpdateListener(this);
        player.setOnErrorListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnInfoListener(this);
        player.setOnCompletionListener(this);
        mediaPlayer = player;
        released = false;
    }
    
    @java.lang.Override()
    public final synchronized void play(android.net.Uri uri) {
        try {
            currentUri = uri;
            try {
                initPlayer();
                setPlayWhenReady(true);
                mediaPlayer.setDataSource(context, uri);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                release();
                throw PlaybackException.Companion.fromIOException(e);
            } catch (SecurityException e) {
                release();
                throw PlaybackException.Companion.fromIOException(new IOException(e));
            } catch (IllegalStateException e) {
                release();
                throw new PlaybackException("", e, new long[]{-1L});
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }
    
    @java.lang.Override()
    public final synchronized void stop() {
        pendingSeek = 0L;
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        setState(0);
        setPlayWhenReady(false);
    }
    
    @java.lang.Override()
    public final synchronized void release() {
        pendingSeek = 0L;
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        this.mediaPlayer = null;
        HandlerThread thread = this.thread;
        if (thread != null) {
            thread.quitSafely();
        }
        setState(0);
        setPlayWhenReady(false);
        released = true;
    }
    
    @java.lang.Override()
    public final synchronized void seekTo(long positionMs) {
        // Seek now if a player is active, otherwise keep it until the player is prepared
        if (getPlaybackState() != 0) {
            mediaPlayer.seekTo((int) positionMs);
            positionMs = 0L;
        }
        pendingSeek = positionMs;
    }
    
    @java.lang.Override()
    public final synchronized void setLoop(boolean loop) {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loop);
        }
    }
    
    @java.lang.Override()
    public final boolean isCached(android.net.Uri uri) {
        return false;
    }
    
    @java.lang.Override()
    public final void addListener(dordara.wave.MediaPlayerListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }
    
    @java.lang.Override()
    public final void removeListener(dordara.wave.MediaPlayerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
    
    @java.lang.Override()
    public final synchronized boolean onError(android.media.MediaPlayer mp, int what, int extra) {
        stop();
        handler.post(() -> {
            PlaybackException error = new PlaybackException("\u64ad\u653e\u9519\u8bef(" + what + ":" + extra + ")", null, new long[]{what, extra});
            notify(listener -> {
                listener.onError(error);
                return Unit.INSTANCE;
            });
        });
        return true;
    }
    
    @java.lang.Override()
    public final synchronized void onPrepared(android.media.MediaPlayer mp) {
        if (getPlaybackState() == 2) {
            return;
        }
        setState(1);
        handler.post(() -> {
            if (getPlaybackState() != 1) {
                return;
            }
            if (pendingSeek != 0L) {
                mediaPlayer.seekTo((int) pendingSeek);
                pendingSeek = 0L;
            }
            if (getPlayWhenReady()) {
                playStartTime = SystemClock.elapsedRealtime();
                mediaPlayer.start();
            }
        });
    }
    
    @java.lang.Override()
    public final void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
    }
    
    @java.lang.Override()
    public final void onSeekComplete(android.media.MediaPlayer mp) {
        handler.post(() -> notify(listener -> {
            listener.onSeekComplete(mp.getCurrentPosition());
            return Unit.INSTANCE;
        }));
    }
    
    @java.lang.Override()
    public final synchronized void onCompletion(android.media.MediaPlayer mp) {
        setState(2);
    }
    
    private final void setState(int newState) {
        if (getPlaybackState() == newState) {
            Logger.Companion.d(TAG, "Suspicious call of [setState] because newState equals to oldState: %d", getPlaybackState());
        }
        playbackState = newState;
        notify(listener -> {
            listener.onStateChanged(getPlayWhenReady(), newState);
            return Unit.INSTANCE;
        });
    }
    
    @java.lang.Override()
    public final boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
        return false;
    }
    
    private final void notify(Function1<? super dordara.wave.MediaPlayerListener, Unit> block) {
        if (released) {
            return;
        }
        synchronized (listeners) {
            for (MediaPlayerListener listener : listeners) {
                block.invoke(listener);
            }
        }
    }
    
    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    public AndroidMediaPlayer(android.content.Context context) {
        super();
        this.context = context;
        listeners = new ArrayList<>();
    }
    
    static {
        TAG = "AndroidMediaPlayer";
        Companion = new Companion();
    }
    
    @Metadata(mv = {1, 1, 16}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", d2 = {"Lornithopter/wave/AndroidMediaPlayer$Companion;", "", "()V", "TAG", "", "wave_release"})
    public static final class Companion {
        
        private Companion() {
            super();
        }
        
    }
}
