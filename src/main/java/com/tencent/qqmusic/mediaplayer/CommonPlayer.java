/*
 * Puts a media-player style API over a DecodeOwner: setDataSource builds the owner with a decoder,
 * prepare runs it on the executor, and start, pause, seekTo and stop go to its corePlayer when one
 * exists. Most calls first record an integer state through setState, which notifies the registered
 * PlayerListeners. Owner events return through AudioPlayerListener, which drops events from
 * replaced owners and may rebuild the owner with NativeDecoder after an error. The HandlerThread
 * looper is kept across owners and quit in resetInternal. start and pause also keep the wall-clock
 * play time read by getCurPlayTime.
 */
package com.tencent.qqmusic.mediaplayer;

import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.qqmusic.mediaplayer.codec.BaseDecoder;
import com.tencent.qqmusic.mediaplayer.codec.MediaCodecDecoder;
import com.tencent.qqmusic.mediaplayer.codec.NativeDecoder;
import com.tencent.qqmusic.mediaplayer.listener.AudioListener;
import com.tencent.qqmusic.mediaplayer.upstream.DataSourceException;
import com.tencent.qqmusic.mediaplayer.upstream.DataSourceFactory;
import com.tencent.qqmusic.mediaplayer.upstream.DataSourceWrapper;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.PlayerListeners;
import com.tencent.qqmusic.mediaplayer.upstream.UpstreamSource;
import com.tencent.qqmusic.mediaplayer.util.PlayerLog;

import java.io.File;

/**
 * 本地文件流音频播放器
 *
 */
public final class CommonPlayer extends BasePlayer {

    /**
     * 真实的播放器
     */
    public DecodeOwner audioPlayer = null;
    /**
     * 当前状态
     */
    private int state = 0;

    /**
     * Set back to 0 by resetInternal.
     */
    private int stateCounter = 0;

    /**
     * 播放器流所依赖的缓冲文件，由 {@link CommonPlayer} 负责删除
     */
    static final class ResourceHolder {
        private File bufferFile;
        private UpstreamSource upstreamSource;

        /**
         * Deletes the buffer file, logging a warning when the delete fails, and clears the
         * upstream source's listener so it stops calling back after release.
         */
        final void release() {
            if (bufferFile != null && !bufferFile.delete()) {
                PlayerLog.w(TAG, "[release] failed to delete buffer file: " + bufferFile);
            }
            if(upstreamSource != null) {
                upstreamSource.listener = null;
            }
        }
    }

    /**
     * 回调
     */
    final PlayerListeners listeners = new PlayerListeners();

    /**
     * 播放时长
     */
    private long mDuration;

    private static final String TAG = "CommonPlayer";
    /**
     * Released by resetInternal before the decode owner is released.
     */
    private ResourceHolder tempBuffer;

    boolean preferMediaCodec = false;

    /**
     * Runs each DecodeOwner when prepare is called, with a null exception handler; the public
     * constructors start a new thread named "decoder" for each command.
     */
    private final ThreadExecutor executor;

    public CommonPlayer() {
        this(null, null, false,(command, exceptionHandler) -> {
            Thread thread = new Thread(command, "decoder");
            thread.setUncaughtExceptionHandler(null);
            thread.start();
        });
    }

    /**
     * 带数据回调的构造函数
     * @param source 数据回调
     */
    public CommonPlayer(Source source) {
       this(source, null, false, (command, exceptionHandler) -> {
            Thread thread = new Thread(command, "decoder");
            thread.setUncaughtExceptionHandler(null);
            thread.start();
        });
    }

    private Looper looper;

    // The looper and preferMediaCodec arguments are not used: the event looper is created lazily
    // and decoding always starts with NativeDecoder.
    private CommonPlayer(Source callback, Looper looper, boolean preferMediaCodec, ThreadExecutor executor) {
        if (callback != null) {
            this.listeners.addCallback(callback);
        }
        this.looper = null;
        int version = Build.VERSION.SDK_INT;
        this.preferMediaCodec = false;
        this.executor = executor;
        setState(0);
        PlayerLog.i(TAG, this.formatLog("[reset]"));
        this.resetInternal();
    }

    /**
     * 获取播放时长
     *
     * @return 时长，int
     * @throws IllegalStateException
     */
    public final int getDuration() throws IllegalStateException {
        // Each call with an owner stores the owner's duration in mDuration. Once the owner is gone
        // the last stored value is returned, until resetInternal sets it back to 0.
        int duration;
        if (this.audioPlayer != null) {
            this.mDuration = this.audioPlayer.getDuration();
            duration = (int) this.mDuration;
        } else {
            PlayerLog.e(TAG, "getDuration() mAudioPlayer is null!");
            duration = (int) (this.mDuration > 0 ? this.mDuration : 0);
        }

        return duration;
    }

    /**
     * 暂停播放
     *
     * @throws IllegalStateException
     */
    public final void pause() throws IllegalStateException {
        // State 5 is reported to listeners before the core player is asked to pause, and the call
        // still updates the timing fields when there is no owner.
        setState(5);
        PlayerLog.i(TAG, formatLog("[pause]"));
        if (this.audioPlayer != null) {
            PlayerLog.i("CorePlayer", this.audioPlayer.formatLog("pause"));
            if (this.audioPlayer.corePlayer != null) {
                this.audioPlayer.corePlayer.pause();
            }
        } else {
            PlayerLog.e(TAG, "pause() mAudioPlayer is null!");
        }
        // Adds the time since the last start to duration; getCurPlayTime then returns duration
        // unchanged while paused. Example: start at elapsed 1000 ms and pause at 4000 ms gives
        // duration 3000. A later start at 10000 ms, read at 12000 ms, gives 3000 + 2000 = 5000.
        isPaused = true;
        if (startTime > 0) {
            duration += SystemClock.elapsedRealtime() - startTime;
        }
    }

    /**
     * 准备播放
     * <p>
     * Runs the core player on the executor.
     *
     * @throws IllegalStateException
     * @see #setDataSource
     * @see #start
     */
    public final void prepare() throws IllegalStateException {
        // Does nothing but log unless setDataSource has built an owner first. The result is
        // asynchronous: the owner's state machine moves to 3 and the owner runs on the executor,
        // and completion comes back through AudioPlayerListener.onPrepared.
        setState(3);
        PlayerLog.i(TAG, formatLog("[prepare]"));
        if (this.audioPlayer != null) {
            PlayerLog.i("CorePlayer", this.audioPlayer.formatLog("prepare"));
            this.audioPlayer.stateMachine.transferTo(3);
            this.audioPlayer.executor.execute(this.audioPlayer, null);
        } else {
            PlayerLog.e(TAG, "prepare() null mAudioPlayer!");
        }
    }

    /**
     * 释放资源
     *
     * @throws IllegalStateException
     */
    public final void release() throws IllegalStateException {
        // State 8 is sent while the listeners are still registered; resetInternal then frees the
        // owner and looper, and clearing the listeners last stops any further notifications.
        setState(8);
        PlayerLog.i(TAG, formatLog("[release]"));
        this.resetInternal();
        this.listeners.clear();
    }

    /**
     * 播放到指定时长
     *
     * @param pos 时长，int
     * @throws IllegalStateException
     */
    @Override
    public final void seekTo(int pos) throws IllegalStateException {
        // Completion is reported later through AudioPlayerListener.onSeekComplete. With no core
        // player the position is ignored.
        if (this.audioPlayer != null) {
            if (this.audioPlayer.corePlayer != null) {
                this.audioPlayer.corePlayer.seek(pos);
            }
        } else {
            PlayerLog.e(TAG, "seekTo() mAudioPlayer is null!");
        }

    }

    /**
     * 开始播放
     */
    @Override
    public final void start() throws IllegalStateException {
        setState(4);
        PlayerLog.i(TAG, formatLog("[start]"));
        if (this.audioPlayer != null) {
            PlayerLog.i("CorePlayer", this.audioPlayer.formatLog("play"));
            if (this.audioPlayer.corePlayer != null) {
                this.audioPlayer.corePlayer.play();
            }
        } else {
            PlayerLog.e(TAG, "start() mAudioPlayer is null!");
        }
        isPaused = false;
        // Each start restarts the timing window from now; time before the last pause is already
        // held in duration.
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * 停止播放
     *
     * @throws IllegalStateException
     */
    public final void stop() throws IllegalStateException {
        // Every Exception thrown here, including one raised by a listener inside setState, is
        // logged and not passed on to the caller.
        try {
            setState(6);
            PlayerLog.i(TAG, formatLog("[stop]"));
            if (this.audioPlayer == null) {
                PlayerLog.e(TAG, "stop() mAudioPlayer is null!");
                return;
            }

            // A local copy keeps the same owner for the log and the stop call.
            DecodeOwner player = this.audioPlayer;
            PlayerLog.i("CorePlayer", player.formatLog("stop"));
            if (player.corePlayer != null) {
                player.corePlayer.stop();
            }
        } catch (Exception e) {
            PlayerLog.logException(TAG, e);
        }
    }

    /**
     * 获取当前播放位置
     *
     * @return long，当前播放的实际位置
     * @throws IllegalStateException
     */
    @Override
    public final long getCurrentPosition() throws IllegalStateException {
        // The result is 0 when there is no owner or no core player.
        long cur = 0;
        if (this.audioPlayer != null) {
            if (this.audioPlayer.corePlayer != null) {
                cur = this.audioPlayer.corePlayer.getCurrentPosition();
            }
        } else {
            PlayerLog.e(TAG, "getCurrentPosition() mAudioPlayer is null!");
        }

        return cur;
    }

    /**
     * 设置数据源
     *
     * @param sourceFactory 数据源工厂
     * @throws IllegalArgumentException Exception
     * @throws DataSourceException Exception
     * @see #prepare
     */
    public final void setDataSource(DataSourceFactory sourceFactory) throws IllegalArgumentException,
            DataSourceException {

        // The factory is kept by the new AudioPlayerListener so that onError can rebuild the owner
        // from it.
        if (sourceFactory == null) {
            throw new IllegalArgumentException("dataSourceFactory is null!");
        }

        setState(1);
        CommonPlayer.AudioPlayerListener playerListener =
                new CommonPlayer.AudioPlayerListener(sourceFactory, null);
        // The new owner is stored before the previous one is released. Any callback the previous
        // owner sends while releasing then fails the identity check in AudioPlayerListener and is
        // ignored.
        DecodeOwner previous = this.audioPlayer;
        if (preferMediaCodec) {
            IDataSource dataSource = sourceFactory.createDataSource();
            this.audioPlayer = new DecodeOwner(dataSource, null, playerListener,
                    this.getEventLooper(), new MediaCodecDecoder(), executor);
        } else {
            IDataSource dataSource = sourceFactory.createDataSource();
            this.audioPlayer = new DecodeOwner(dataSource, null, playerListener,
                    this.getEventLooper(), new NativeDecoder(), executor);
        }
        if (previous != null) {
            previous.release();
        }
        this.audioPlayer.sourceName = sourceFactory.toString();
        // A null cacheDir leaves the owner's own value in place.
        if(cacheDir != null) {
           this.audioPlayer.cacheDir = cacheDir;
        }
    }

    /**
     * 获取当前音频流的音频格式信息
     *
     * @return AudioInformation，没有播放器时返回 null
     */
    public final AudioInformation getAudioInformation() {
        // The result is null until setDataSource has built an owner.
        AudioInformation information = null;
        if (this.audioPlayer != null) {
            information = this.audioPlayer.getAudioInformation();
        }

        return information;
    }

    /**
     * 获取AudioSessionId
     *
     * @return int, return 0 if can't get audioSessionId
     */
    public final int getSessionId() {
        // The result is 0 when there is no owner or core player.
        int result = 0;
        if (this.audioPlayer != null && this.audioPlayer.corePlayer != null) {
            result = this.audioPlayer.corePlayer.getSessionId();
        }
        return result;
    }


    /**
     * 添加回调
     *
     * @param l AudioListener
     * @see AudioListener
     */
    @Override
    public final void addListener(AudioListener l) {
        // Listeners go to the current owner's core player. Before setDataSource the call does
        // nothing.
        if (this.audioPlayer != null && this.audioPlayer.corePlayer != null) {
            this.audioPlayer.corePlayer.addListener(l);
        }
    }

    /**
     * 移除回调
     *
     * @param l AudioListener
     * @see AudioListener
     */
    public final void removeListener(AudioListener l) {
        if (this.audioPlayer != null && this.audioPlayer.corePlayer != null) {
            this.audioPlayer.corePlayer.removeListener(l);
        }
    }

    /**
     * Records the new state and notifies the listeners.
     *
     * @param state new state
     */
    @Override
    protected final void setState(int state) {
        // Listeners are notified on the calling thread, which may be the caller's thread or the
        // thread that delivers an owner event.
        PlayerLog.i("StateRunner", this.state + " -> " + state);
        this.state = state;
        if (this.listeners != null) {
            this.listeners.onStateChanged(this, state);
        }
    }

    /**
     * Creates the looper once and hands the same one to each new owner until resetInternal quits
     * it. The thread is started before getLooper, which waits until the thread's looper exists.
     */
    private Looper getEventLooper() {
        if (this.looper == null) {
            HandlerThread thread = new HandlerThread("CommonPlayer_EventHandler_" + this.hashCode());
            thread.start();
            this.looper = thread.getLooper();
        }

        return this.looper;
    }

    /**
     * The owner is released before its looper is quit. quitSafely, available from API 18, lets
     * messages that are already due run first, and quit drops them. A later setDataSource creates
     * a fresh looper thread.
     */
    private void resetInternal() {
        if (tempBuffer != null) {
            tempBuffer.release();
        }
        if (this.audioPlayer != null) {
            this.audioPlayer.release();
            this.audioPlayer = null;
        }
        // The main looper is never quit here.
        if ((this.looper != null) && (this.looper != Looper.getMainLooper())) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                this.looper.quitSafely();
            } else {
                this.looper.quit();
            }
            this.looper = null;
        }
        this.mDuration = 0;
        stateCounter = 0;
    }

    /**
     * Formats string which is logged with the core player.
     *
     * @param message appended string if mAudioPlayer is not null
     * @return new string
     */
    private String formatLog(String message) {
        // With no owner the message is dropped and only "null" is returned.
        DecodeOwner instance = this.audioPlayer;
        String codec = this.preferMediaCodec ? "[MediaCodec]" : "";
        // With no player the message is dropped and only "null" is returned.
        if (instance == null) {
            return "null";
        } else {
            return "[" + instance + "]" + codec + message;
        }
    }

    private String cacheDir = null;

    /**
     * Each owner gets its own listener. Every callback compares the reporting owner with the
     * current audioPlayer, so events from an owner that has been replaced are only logged.
     */
    final class AudioPlayerListener implements ComponentCallbacks3 {

        /**
         * In the shown code only one of these is set: setDataSource passes the factory and the
         * onError rebuild passes the data source. This choice decides which retry path onError
         * takes.
         */
        private final DataSourceFactory sourceFactory;
        private final IDataSource dataSource;

        private AudioPlayerListener(DataSourceFactory sourceFactory, IDataSource dataSource) {
            this.sourceFactory = sourceFactory;
            this.dataSource = dataSource;
        }

        /**
         * Called when the core player is prepared.
         *
         * @param player the player to notify
         */
        @Override
        public final void onPrepared(DecodeOwner player) {
            // State 2 is recorded before the listeners get onPrepared.
            if (CommonPlayer.this.audioPlayer == player) {
                PlayerLog.i(TAG, "playerPrepared() callback prepared");
                setState(2);
                CommonPlayer.this.listeners.onPrepared(CommonPlayer.this);
            } else {
                PlayerLog.i(TAG, "different playerPrepared");
            }
        }

        /**
         * Called when the core player has been stopped.
         *
         * @param player the player to notify
         */
        @Override
        public final void onStopped(DecodeOwner player) {
            // Only logged; no state change or listener call is made for a stop.
            if (CommonPlayer.this.audioPlayer == player) {
                PlayerLog.i(TAG, "playerStopped() callback stopped");
                return;
            } else {
                PlayerLog.i(TAG, "different playerStopped");
            }
        }

        /**
         * Called when the core player has started.
         *
         * @param player the player to notify
         */
        @Override
        public final void onStarted(DecodeOwner player) {
            // Listeners are told the player started; the state was already set by start().
            if (CommonPlayer.this.audioPlayer == player) {
                PlayerLog.i(TAG, "playerStarted() callback started");
                CommonPlayer.this.listeners.onStarted(CommonPlayer.this);
            } else {
                PlayerLog.i(TAG, "different playerStarted");
            }
        }

        /**
         * Called when the core player get seek completion.
         *
         * @param player the player to notify
         */
        @Override
        public final void onSeekComplete(DecodeOwner player, int pos) {
            // pos is passed through unchanged to the listeners.
            if (CommonPlayer.this.audioPlayer == player) {
                PlayerLog.i(TAG, "playerSeekCompletion() callback seek completion");
                CommonPlayer.this.listeners.onSeekComplete(CommonPlayer.this, pos);
            } else {
                PlayerLog.i(TAG, "different playerSeekCompletion");
            }
        }


        /**
         * Called when the core player has been paused.
         *
         * @param player the player to notify
         */
        @Override
        public final void onPaused(DecodeOwner player) {
            // Only logged; the state was already set by pause().
            if (CommonPlayer.this.audioPlayer == player) {
                PlayerLog.i(TAG, "playerPaused() callback paused");
                return;
            } else {
                PlayerLog.i(TAG, "different playerPaused");
            }
        }


        /**
         * Called when the core player throws an exception.
         * Error 91 while preferring MediaCodec retries with NativeDecoder.
         *
         * @param player the player to notify
         */
        @Override
        public final void onError(DecodeOwner player, int i, int j, int e) {

            // i and j are logged as what and extra, and all three codes go to the listeners
            // unchanged.
            if (CommonPlayer.this.audioPlayer == player) {
                PlayerLog.e(TAG, "playerException() callback exception what = " + i +
                        ",extra = " + j + " mAudioPlayer:" + CommonPlayer.this.audioPlayer);

                // Diagnostic logging only: the core player's state and init flag, read as 0 and
                // false when there is no core player.
                if (CommonPlayer.this.audioPlayer != null) {
                    DecodeOwner audioPlayer = CommonPlayer.this.audioPlayer;
                    int state = audioPlayer.corePlayer == null ? 0 : audioPlayer.corePlayer.getPlayState();
                    PlayerLog.e(TAG, "handleMessage state = " + state);

                    boolean isInit = audioPlayer.corePlayer == null ? false : audioPlayer.corePlayer.isInit();
                    PlayerLog.e(TAG, "handleMessage isInit = " + isInit + ",isStartDecode = " + audioPlayer.isStartDecode() + ",decodeSuccess = " + audioPlayer.isDecodeSuccess());
                }

                // The flag is cleared before the rebuild, so the new owner gets a NativeDecoder
                // and a second error 91 falls through to normal error reporting.
                if (CommonPlayer.this.preferMediaCodec && i == 91) {
                    CommonPlayer.this.preferMediaCodec = false;
                    // setDataSource releases the failed owner and prepare runs a new one. If
                    // either throws, the exception is logged and the error is reported as below.
                    if (sourceFactory != null) {
                        try {
                            CommonPlayer.this.setDataSource(sourceFactory);
                            CommonPlayer.this.prepare();
                            return;
                        } catch (Exception ex) {
                            PlayerLog.e(TAG, "retry nativeDecoder", ex);
                        }
                    } else if(dataSource != null) {
                        setState(1);
                        BaseDecoder codec = preferMediaCodec ? new MediaCodecDecoder() : new NativeDecoder();
                        CommonPlayer.AudioPlayerListener playerListener =
                                new CommonPlayer.AudioPlayerListener(null, dataSource);
                        DataSourceWrapper pipeSource = new DataSourceWrapper(dataSource);
                        CommonPlayer.this.audioPlayer = new DecodeOwner(pipeSource, null, playerListener,
                                CommonPlayer.this.getEventLooper(), codec, executor);
                        audioPlayer.sourceName = dataSource.toString();
                        CommonPlayer.this.prepare();
                        return;
                    }
                }
                // State 9 is recorded before the listeners get the error codes.
                setState(9);
                PlayerLog.e(TAG, "onError prefer MediaCodec " + CommonPlayer.this.preferMediaCodec);
                CommonPlayer.this.listeners.onError(CommonPlayer.this, i, j, e);
            } else {
                PlayerLog.i(TAG, "different playerException");
            }
        }

        /**
         * State 7 is recorded before listeners get onEnded; a replaced owner's end event is only
         * logged.
         */
        @Override
        public final void onEnded(DecodeOwner player) {
            if (CommonPlayer.this.audioPlayer == player) {
                PlayerLog.i(TAG, "playerEnded() callback ended");
                setState(7);
                CommonPlayer.this.listeners.onEnded(CommonPlayer.this);
            } else {
                PlayerLog.i(TAG, "different playerEnded");
            }
        }

    }

}
