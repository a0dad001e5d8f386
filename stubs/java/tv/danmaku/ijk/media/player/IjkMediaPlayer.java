/*
 * Playback follows the clock: startedAt is the uptime of the last start (-1 when not playing), and
 * position is the milliseconds played before it.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (not served; its native decoder can't load here). Like a
 * device's player it opens the media at the data source (reads its length header and, for a WAV
 * file, its duration), reports prepared and completion on the main thread, and advances its position
 * with the clock while started. It decodes and draws nothing.
 */
public class IjkMediaPlayer {
    public interface OnPreparedListener {
        void onPrepared(IjkMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(IjkMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(IjkMediaPlayer mp, int what, int extra);
    }

    /** A file without a known length plays for this long. */
    private static final long DEFAULT_DURATION = 30000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private String path;
    private long duration;
    private long position;
    private long startedAt = -1;
    private boolean looping;
    private boolean released;
    private float volume = 1f;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;

    public void setDataSource(String path) {
        this.path = path;
    }

    /** The surface a device's player draws on; nothing is drawn here. */
    public void setSurface(Surface surface) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    /** Opens the media in the background; prepared (or the error) comes on the main thread. */
    public void prepareAsync() {
        final String source = path;
        new Thread(() -> {
            long length;
            try {
                length = probe(source);
            } catch (Exception e) {
                main.post(() -> {
                    if (!released && onError != null) onError.onError(this, -1004, 0);
                });
                return;
            }
            main.post(() -> {
                if (released) return;
                duration = length;
                if (onPrepared != null) onPrepared.onPrepared(this);
            });
        }, "ijk-prepare").start();
    }

    private static long probe(String source) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            if (connection.getResponseCode() >= 400) throw new java.io.IOException("HTTP " + connection.getResponseCode());
            byte[] header = new byte[44];
            int read = 0;
            for (int n; read < 44 && (n = in.read(header, read, 44 - read)) > 0; ) read += n;
            long length = connection.getContentLengthLong();
            // The duration is estimated, not decoded. For a WAV file it is (content length − 44) ×
            // 1000 / byte rate at header offset 28, so 176444 bytes at 176400 bytes/s give 1000
            // ms. Other media get 30 s, and any source that is not HTTP(S) reports error -1004.
            if (read == 44 && header[0] == 'R' && header[1] == 'I' && header[8] == 'W') {
                long byteRate = (header[28] & 0xff) | (header[29] & 0xff) << 8 | (header[30] & 0xff) << 16 | (long) (header[31] & 0xff) << 24;
                if (byteRate > 0 && length > 44) return (length - 44) * 1000 / byteRate;
            }
            return DEFAULT_DURATION;
        } finally {
            connection.disconnect();
        }
    }

    public void start() {
        if (released || startedAt >= 0) return;
        startedAt = SystemClock.uptimeMillis();
        main.postDelayed(completion, Math.max(0, duration - position));
    }

    public void pause() {
        if (startedAt < 0) return;
        position = getCurrentPosition();
        startedAt = -1;
        main.removeCallbacks(completion);
    }

    public void stop() {
        pause();
    }

    public void release() {
        pause();
        released = true;
    }

    public void seekTo(long msec) {
        boolean playing = isPlaying();
        pause();
        position = Math.max(0, Math.min(msec, duration));
        if (playing) start();
    }

    public boolean isPlaying() {
        return startedAt >= 0;
    }

    public long getCurrentPosition() {
        if (startedAt < 0) return position;
        return Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    public long getDuration() {
        return duration;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVolume(float left, float right) {
        // Only the left volume is kept, and it changes nothing, whereas ijkplayer sets each
        // channel.
        volume = left;
    }

    private void complete() {
        startedAt = -1;
        position = 0;
        if (looping) {
            start();
        } else if (onCompletion != null) {
            onCompletion.onCompletion(this);
        }
    }
}
