/*
 * Wraps an Android MediaPlayer behind IMediaPlayer, tracking a play-when-ready flag, an integer
 * playback state and accumulated play time, and forwarding events to registered listeners. play()
 * rebuilds the player on a fresh HandlerThread, sets the data source and prepares asynchronously.
 * onPrepared moves the state to 1 and, on the handler thread, applies any seek requested earlier
 * and starts playback if play-when-ready is set. release() tears down both player and thread and
 * silences notifications until the next initPlayer.
 */
package dordara.wave;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.tencent.blackkey.common.log.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AndroidMediaPlayer extends Binder implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, IMediaPlayer {
    /**
     * Desired playing flag; it is applied to the player only while the state is 1, otherwise the
     * prepared callback reads it.
     */
    private boolean playWhenReady;
    /**
     * Start of the current play run from SystemClock.elapsedRealtime(), paired with playDuration.
     */
    private long playStartTime;
    /**
     * Milliseconds played in earlier runs; pausing adds the current run to it and initPlayer
     * resets it to zero.
     */
    private long playDuration;
    private int playbackState;
    private Uri currentUri;
    /**
     * Seek target stored while the state is 0; zero means nothing is pending.
     */
    private long pendingSeek;
    private final Context context;
    private MediaPlayer mediaPlayer;
    private HandlerThread thread;
    private Handler handler;
    /**
     * Set by release and cleared by initPlayer; while true, notify delivers nothing.
     */
    private boolean released;
    /**
     * Guarded by its own monitor rather than the instance lock.
     */
    private final List<MediaPlayerListener> listeners;
    private static String TAG;
    public static final Companion Companion;
    
    @java.lang.Override()
    public final long getPlayTime() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Adds the running stretch to the earlier total, e.g. playDuration 5000, start 20000,
            // now 23000 gives 8000, never below zero.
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
        // A repeated value returns early without notifying listeners.
        if (playWhenReady == value) {
            return;
        }
        playWhenReady = value;
        // Only a prepared player is started or paused here
        if (getPlaybackState() == 1) {
            if (value) {
                // Records the run start so a later pause and getPlayTime can measure it.
                playStartTime = SystemClock.elapsedRealtime();
                MediaPlayer mediaPlayer = this.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            } else {
                // Pausing folds the elapsed run into playDuration.
                playDuration += SystemClock.elapsedRealtime() - playStartTime;
                MediaPlayer mediaPlayer = this.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
            }
        }
        // Listeners hear the new flag even when the player is not yet prepared.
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
        // Drops any previous player and thread; release also resets the state to 0 and the flag to
        // false, notifying listeners unless already released.
        release();
        playDuration = 0L;
        // Each player gets its own handler thread, used to post prepared, seek-complete and error
        // work.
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
        // Re-enables notify after release set the flag.
        released = false;
    }
    
    @java.lang.Override()
    public final synchronized void play(android.net.Uri uri) {
        try {
            // Stored before setup so getCurrentUri reflects the request even if setup fails.
            currentUri = uri;
            try {
                initPlayer();
                // Set before prepareAsync so onPrepared finds the flag; with the state still 0
                // this only records it and notifies.
                setPlayWhenReady(true);
                mediaPlayer.setDataSource(context, uri);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                // Each failure releases the player before rethrowing, leaving the state at 0.
                release();
                throw PlaybackException.Companion.fromIOException(e);
            } catch (SecurityException e) {
                release();
                throw PlaybackException.Companion.fromIOException(new IOException(e));
            } catch (IllegalStateException e) {
                release();
                // Wrapped with an empty message and a single -1 value.
                throw new PlaybackException("", e, new long[]{-1L});
            }
        } catch (Throwable thrown) {
            // Lets any throwable, checked or not, leave without a throws clause.
            throw sneakyRethrow(thrown);
        }
    }
    
    @java.lang.Override()
    public final synchronized void stop() {
        // Drops any deferred seek so a later prepare does not apply it.
        pendingSeek = 0L;
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        // The state changes first, so listeners get state 0 with the old flag, then the flag
        // change.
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
            // quitSafely lets already-due handler work finish before the looper stops.
            thread.quitSafely();
        }
        setState(0);
        setPlayWhenReady(false);
        // Set last so the reset notifications above still reach listeners.
        released = true;
    }
    
    @java.lang.Override()
    public final synchronized void seekTo(long positionMs) {
        // Seek now if a player is active, otherwise keep it until the player is prepared
        if (getPlaybackState() != 0) {
            mediaPlayer.seekTo((int) positionMs);
            // After an immediate seek this clears any older deferred target; positions are
            // truncated to int.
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
        // Always reports false.
        return false;
    }
    
    @java.lang.Override()
    public final void addListener(dordara.wave.MediaPlayerListener listener) {
        synchronized (listeners) {
            // Duplicates are ignored, so each listener is notified once per event.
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
        // Stops first, so listeners see state 0 before the error, which is posted to the handler
        // thread.
        stop();
        handler.post(() -> {
            // The error carries what and extra both in its message and as its two-value array.
            PlaybackException error = new PlaybackException("\u64ad\u653e\u9519\u8bef(" + what + ":" + extra + ")", null, new long[]{what, extra});
            notify(listener -> {
                listener.onError(error);
                return Unit.INSTANCE;
            });
        });
        // Returning true tells MediaPlayer the error was handled, so it does not call onCompletion
        // for it.
        return true;
    }
    
    @java.lang.Override()
    public final synchronized void onPrepared(android.media.MediaPlayer mp) {
        // Ignored once playback has completed, state 2.
        if (getPlaybackState() == 2) {
            return;
        }
        setState(1);
        // The re-check under the lock skips the work if stop or release moved the state away from
        // 1 after posting.
        handler.post(() -> {
            synchronized (AndroidMediaPlayer.this) {
                if (getPlaybackState() != 1) {
                    return;
                }
                if (pendingSeek != 0L) {
                    // Applies a seek made before preparation, e.g. seekTo(30000) at state 0 stores
                    // 30000 for this step.
                    mediaPlayer.seekTo((int) pendingSeek);
                    pendingSeek = 0L;
                }
                if (getPlayWhenReady()) {
                    playStartTime = SystemClock.elapsedRealtime();
                    mediaPlayer.start();
                }
            }
        });
    }
    
    @java.lang.Override()
    public final void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
    }
    
    @java.lang.Override()
    public final void onSeekComplete(android.media.MediaPlayer mp) {
        // Reports the player's position after the seek, from the handler thread.
        handler.post(() -> notify(listener -> {
            listener.onSeekComplete(mp.getCurrentPosition());
            return Unit.INSTANCE;
        }));
    }
    
    @java.lang.Override()
    public final synchronized void onCompletion(android.media.MediaPlayer mp) {
        // Only records state 2; listeners learn of completion through onStateChanged.
        setState(2);
    }
    
    private final void setState(int newState) {
        // A repeated state is logged but still applied and notified.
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
        // Returning false leaves info events unhandled.
        return false;
    }
    
    private final void notify(Function1<? super dordara.wave.MediaPlayerListener, Unit> block) {
        if (released) {
            return;
        }
        // Delivers under the listeners lock, so add and remove from other threads wait until
        // delivery ends.
        synchronized (listeners) {
            for (MediaPlayerListener listener : listeners) {
                block.invoke(listener);
            }
        }
    }
    
    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast to T makes the compiler treat the throw as unchecked, so the original throwable
        // leaves unchanged; the return type only lets callers write throw.
        throw (T) thrown;
    }
    
    public AndroidMediaPlayer(android.content.Context context) {
        super();
        this.context = context;
        // No player exists until play runs initPlayer.
        listeners = new ArrayList<>();
    }
    
    static {
        TAG = "AndroidMediaPlayer";
        Companion = new Companion();
    }
    
    /**
     * Holds no members; exists only as the static Companion instance.
     */
    public static final class Companion {
        
        private Companion() {
            super();
        }
        
    }
}
