// Stands in for the player SDK's decode owner (DecodeOwner, not served). run() opens the data
// source, reads the stream's header through the decoder, reports prepared, then decodes PCM block
// by block while playing. The output device is a plain stand-in: a block "plays" for its own
// length of time, so the position is the PCM handed to the output and moves in real time; the end
// of the stream is reported as the end of playback.
package com.tencent.qqmusic.mediaplayer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqmusic.mediaplayer.codec.BaseDecoder;
import com.tencent.qqmusic.mediaplayer.listener.AudioListener;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.util.PlayerLog;

import java.io.IOException;

public final class DecodeOwner implements Runnable {
    /** Error "what": the data source could not be opened or read. */
    public static final int ERROR_DATA_SOURCE = 92;
    /** Error "what": the decoder can't read the stream (CommonPlayer retries 91 with the native one). */
    public static final int ERROR_DECODE = 91;

    private static final String TAG = "DecodeOwner";

    private final IDataSource dataSource;
    final ComponentCallbacks3 callback;
    private final Handler handler;
    private final BaseDecoder decoder;
    public final ThreadExecutor executor;
    public final PlayerStateMachine stateMachine = new PlayerStateMachine();
    public volatile CorePlayer corePlayer;
    public String sourceName;
    public String cacheDir;
    private volatile AudioInformation information;
    private volatile boolean startDecode;
    private volatile boolean decodeSuccess;
    private volatile boolean released;

    public DecodeOwner(IDataSource dataSource, Object nativeDataSource, ComponentCallbacks3 callback, Looper looper,
                       BaseDecoder decoder, ThreadExecutor executor) {
        this.dataSource = dataSource;
        this.callback = callback;
        this.handler = new Handler(looper);
        this.decoder = decoder;
        this.executor = executor;
    }

    void post(Runnable r) {
        if (!released) {
            handler.post(r);
        }
    }

    public long getDuration() {
        AudioInformation info = information;
        return info == null ? 0 : info.getDuration();
    }

    public AudioInformation getAudioInformation() {
        return information;
    }

    public boolean isStartDecode() {
        return startDecode;
    }

    public boolean isDecodeSuccess() {
        return decodeSuccess;
    }

    public String formatLog(String s) {
        return "[" + sourceName + "]" + s;
    }

    public void release() {
        CorePlayer core = corePlayer;
        if (core != null) {
            core.stop();
        }
        released = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void run() {
        AudioInformation info;
        try {
            dataSource.open();
        } catch (IOException e) {
            PlayerLog.e(TAG, formatLog("[run] open failed"), e);
            post(() -> callback.onError(this, ERROR_DATA_SOURCE, 0, -1));
            closeQuietly();
            return;
        }
        try {
            info = decoder.init(dataSource);
        } catch (IOException e) {
            PlayerLog.e(TAG, formatLog("[run] decoder init failed"), e);
            post(() -> callback.onError(this, ERROR_DECODE, 0, -1));
            closeQuietly();
            return;
        }
        information = info;
        CorePlayer core = new CorePlayer(this);
        corePlayer = core;
        stateMachine.transferTo(2);
        startDecode = true;
        post(() -> callback.onPrepared(this));

        int byteRate = info.getByteRate();
        // one block is 20 ms of PCM
        byte[] block = new byte[Math.max(info.getChannels() * info.getBitDepth() / 8, byteRate / 50)];
        long played = 0;
        try {
            while (true) {
                long seekTo;
                synchronized (core.lock) {
                    while (core.playState != CorePlayer.STATE_PLAYING && core.playState != CorePlayer.STATE_STOPPED
                            && core.pendingSeek < 0) {
                        core.lock.wait();
                    }
                    if (core.playState == CorePlayer.STATE_STOPPED) {
                        break;
                    }
                    seekTo = core.pendingSeek;
                    core.pendingSeek = -1;
                }
                if (seekTo >= 0) {
                    long reached = decoder.seekTo(seekTo);
                    played = reached * byteRate / 1000L;
                    core.positionMs = reached;
                    post(() -> callback.onSeekComplete(this, (int) reached));
                    continue;
                }
                int n = decoder.decodeData(block);
                if (n < 0) {
                    decodeSuccess = true;
                    synchronized (core.lock) {
                        core.playState = CorePlayer.STATE_END;
                    }
                    core.positionMs = info.getDuration();
                    post(() -> callback.onEnded(this));
                    break;
                }
                Thread.sleep(n * 1000L / byteRate);
                played += n;
                core.positionMs = played * 1000L / byteRate;
                for (AudioListener l : core.listeners) {
                    l.onPcm(block, n, core.positionMs);
                }
            }
        } catch (IOException e) {
            PlayerLog.e(TAG, formatLog("[run] read failed"), e);
            post(() -> callback.onError(this, ERROR_DATA_SOURCE, 1, -1));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            decoder.release();
            closeQuietly();
        }
    }

    private void closeQuietly() {
        try {
            dataSource.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public String toString() {
        return "DecodeOwner@" + Integer.toHexString(hashCode()) + "(" + sourceName + ")";
    }
}
