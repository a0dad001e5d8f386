/*
 * Connects a streaming player to a download pipeline for online playback. It creates a buffer file
 * in cache storage and builds the data source that downloads into that file, then reacts to player
 * and data-source callbacks. Those callbacks update shared state: the pending deadline, the
 * buffering flag, stall counters and transfer positions. They are forwarded to the player as
 * numbered events. A streaming error becomes a RetryDecision, which either delays a retry, sets a
 * Deadline that stops playback once transfer reaches a position, or stops at once with an error
 * report. For the "QQMusicSource" source only, a limiter caps request download sizes through
 * decorate, and a monitor thread started on the first onPlay ticks every second; finishBuffering
 * stops that thread and either hands a completed buffer file to the source's cache handler or
 * deletes it.
 */
package com.tencent.blackkey.backend.frameworks.onlineplay;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import c.a.r;

import com.tencent.blackkey.backend.frameworks.download.StreamingManager;
import com.tencent.blackkey.backend.frameworks.streaming.audio.PlayerControl;
import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicAudioPlayConfig;
import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicStreamingExtraArgs;
import com.tencent.blackkey.backend.frameworks.streaming.cache.MediaCacheKey;
import com.tencent.blackkey.backend.frameworks.streaming.cache.StreamingRetryPolicy;
import com.tencent.blackkey.backend.frameworks.datasource.DownloadServiceLoader;
import com.tencent.blackkey.backend.frameworks.datasource.OnlinePlayerLimitStrategy;
import com.tencent.blackkey.backend.frameworks.datasource.QmDataSource;
import com.tencent.blackkey.backend.frameworks.datasource.SongLoader;
import com.tencent.blackkey.backend.frameworks.streaming.audio.quality.StreamingQualityHelper;
import com.tencent.blackkey.backend.frameworks.streaming.audio.source.QQMusicSourceRegistry;
import com.tencent.blackkey.backend.frameworks.file.crypto.SourceTypeResolver;
import com.tencent.blackkey.backend.frameworks.streaming.audio.stat.ErrorReport;
import com.tencent.blackkey.backend.frameworks.stat.PlayStatConstants;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.storage.Storage;
import com.tencent.blackkey.media.file.CompositeMediaSource;
import com.tencent.blackkey.media.file.FileOperation;
import com.tencent.blackkey.media.file.FileOperationCallback;
import com.tencent.blackkey.media.file.MediaEvent;
import com.tencent.blackkey.media.file.MediaRequest;
import com.tencent.blackkey.media.file.error.MediaSourceException;
import com.tencent.blackkey.media.file.error.NetworkException;
import com.tencent.blackkey.media.file.error.StorageFullException;
import com.tencent.blackkey.network.NetworkUtil;
import com.tencent.component.song.SongQualityUtil;
import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.CommonPlayer;
import com.tencent.qqmusic.mediaplayer.DecodeOwner;
import com.tencent.qqmusic.mediaplayer.seek.DecoderSeekMap;
import com.tencent.qqmusic.mediaplayer.seek.SeekMap;
import com.tencent.qqmusic.mediaplayer.upstream.BaseDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.DataSourceException;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.Loader;
import com.tencent.qqmusic.mediaplayer.upstream.SinkWriteException;
import com.tencent.qqmusic.mediaplayer.upstream.StreamingRequest;
import com.tencent.qqmusic.mediaplayer.util.PlayerLog;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.qzdownloader.DownloadManager3;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 该类负责在线播放相关的component的实现：
 * <p>
 * 1. 组件化接入和播放器的接入
 * 2. 在线播放的buffer文件实现
 */
public final class OnlinePlayComponent implements PlayerControl.PlayerCallbacks, DownloadServiceLoader.RequestInterceptor,
        CompositeMediaSource, BaseDataSource.Listener {
    private final static SongQualityUtil.QualityType defaultPlayType = SongQualityUtil.QualityType.Play;

    private final Context context;
    /**
     * Storage used by buildBufferFileName to turn a generated key into a buffer file path.
     */
    private final Storage cacheStorage;
    private final PlayerControl player;
    private final MediaRequest playArgs;
    /**
     * Built by the config's createFirstPieceHandler and null-checked at every use; it supplies the
     * cached range and min/max sizes in createDataSource and is told about each upstream transfer.
     */
    private final StreamBuffer bufferHelper;
    private final DownloadManager3 downloadManager;
    /**
     * Non-null only when the source name is "QQMusicSource"; when null, decorate returns requests
     * unchanged, pauseLimit calls are skipped and the monitor's bitrate loop ends after its first
     * message.
     */
    private final OnlinePlayerLimitStrategy downloadLimiter;
    /**
     * Started at most once, in onPlay, while its state is still NEW, and quit in finishBuffering.
     */
    private final HandlerThread monitorThread;
    /**
     * Decode positions at up to the first five counted stalls; fillReport reports only the first
     * one.
     */
    private final List<Long> bufferPositions;
    /**
     * Shared with uriChangeListener, which resets its retry count when the request uri changes.
     */
    private final StreamingRetryPolicy retryPolicy;
    private final MetaProvider metaProvider;

    /**
     * Set in createDataSource; used as the lower bound for limited download sizes and passed to
     * the limiter's onTick.
     */
    private long downloadedBytes;

    /**
     * 上次卡顿开始的时间
     */
    private long lastBufferStartTime = 0L;

    /**
     * Becomes true when a seek ends and is never reset here; from then on stalls are not counted
     * and download limiting is skipped.
     */
    private boolean seeked;
    /**
     * Total counted stalls this session; fillReport only reports whether it is above zero.
     */
    private int bufferCount;
    /**
     * Set by stopWithError, cleared in onPrepare and written into the play report.
     */
    private ErrorReport errorReport;
    /**
     * Built lazily in onPlay when a limiter exists; it stays null if creation fails, so the next
     * onPlay tries again.
     */
    private SeekMap seekTable;
    /**
     * A pending deferred error: cleared by any new upstream transfer or by streaming finishing,
     * and fired when the transferred position reaches its position.
     */
    private Deadline deadline;
    private File bufferFile;
    /**
     * True between onBufferStarted and onBufferEnded; read from the monitor thread to decide
     * whether the stall counter may decay.
     */
    private boolean buffering = false;

    /**
     * When non-null at createDataSource it is used as the buffer file once and then cleared.
     */
    private File backupBufferFile;
    /**
     * Incremented by changeToBackupBufferFile up to a cap of two.
     */
    private int noSpaceRetryCount;

    /**
     * Start offset of the latest upstream transfer; error handlers use it as the base for deadline
     * positions.
     */
    private long lastUpStreamTransferPosition;

    /**
     * 代表当前读取的位置
     */
    private long lastTransferredPosition;

    /**
     * Listener handed to SongLoader so that a switch of request uri restarts the retry budget.
     */
    private final SongLoader.UriChangeListener uriChangeListener = new SongLoader.UriChangeListener() {
        @Override
        public void onUriChanged(Uri uri) {
            // uri changed, and we need to reset this
            StreamingRetryPolicy policy = retryPolicy;
            // Only a different uri resets the count; the same uri reported again keeps it, so
            // retries against one uri stay bounded by the policy.
            if (!uri.equals(policy.uri)) {
                policy.retryCount = 0;
            }
            policy.uri = uri;
        }
    };

    /**
     * Empty config passed to each SongLoader created in createDataSource.
     */
    private final SongLoader.SongLoaderConfig dummyListener = new SongLoader.SongLoaderConfig() {
    };
    /**
     * Created in createDataSource and null before that; the monitor handler throws
     * IllegalStateException if it runs with a limiter before the data source exists.
     */
    private QmDataSource downloaderDataSource;
    private boolean partialCached = false;

    /**
     * Stall counter shared with the monitor thread: reaching 7 fires event 14 and resets it, while
     * the monitor halves it after quiet periods.
     */
    private AtomicInteger secondBufferCount = new AtomicInteger(0);

    /**
     * Resolves buffer storage, download manager and buffer helper from the modular context; the
     * extra args must be present, because fileName is read without a null check.
     */
    public OnlinePlayComponent(Context context, PlayerControl player, MediaRequest playArgs) {
        this.context = context;
        final IModularContext mc = ContextUtilKt.modularContext(context);
        this.cacheStorage = mc.getConfig(QQMusicAudioPlayConfig.class)
                .getBufferStorage(mc);

        this.player = player;
        this.playArgs = playArgs;
        this.downloadManager = mc.getManager(StreamingManager.class)
                .getDownloadManager();

        final QQMusicStreamingExtraArgs extraArgs = playArgs.getExtra(QQMusicStreamingExtraArgs.class);
        // Initial buffer file; createDataSource replaces it with a freshly named one, or with the
        // backup file, each time it runs.
        this.bufferFile = new File(buildBufferFileName(extraArgs.fileName));

        // The limiter is initialised with the quality resolved from the extra args.
        if (playArgs.sourceName.equals("QQMusicSource")) {
            this.downloadLimiter = new OnlinePlayerLimitStrategy(context, this.downloadManager);
            this.downloadLimiter.init(StreamingQualityHelper.resolveQuality(extraArgs));
        } else {
            this.downloadLimiter = null;
        }

        // The monitor thread is only created here; onPlay starts it.
        this.monitorThread = new HandlerThread("OnlinePlayComponent_Monitor");
        this.bufferPositions = new ArrayList<>();
        this.retryPolicy = new StreamingRetryPolicy();
        this.metaProvider = new MediaCacheKey(playArgs);

        final QQMusicAudioPlayConfig config = mc.getConfig(QQMusicAudioPlayConfig.class);

        this.bufferHelper = config.createFirstPieceHandler(mc, playArgs);
    }

    @Override
    public void onBufferStarted() {
        buffering = true;

        // Stalls are counted only while player.state is 1 and no seek has happened. A repeat
        // callback within 200 ms, for example one 150 ms after the last, returns before event 1 is
        // notified, so the player sees no second buffering event for it.
        if (player.state == 1 && !seeked) {

            // 200ms内重复的卡顿回调忽略
            if ((System.currentTimeMillis() - this.lastBufferStartTime) < 200L) {
                return;
            }
            this.lastBufferStartTime = System.currentTimeMillis();

            this.bufferCount++;
            Logger.Companion.w("OnlinePlayComponent", "[onBufferStarted] enter. count: " + this.bufferCount);

            // The decode position is recorded as 0 when the media player or its audio player is
            // missing.
            if (this.bufferPositions.size() < 5) {
                CommonPlayer mediaPlayer = this.player.mediaPlayer;
                long decodePosition = 0L;
                if (mediaPlayer != null) {
                    if (mediaPlayer.audioPlayer != null) {
                        decodePosition = mediaPlayer.audioPlayer.getDecodePosition();
                    } else {
                        PlayerLog.e("CommonPlayer", "getDecodePosition() ERROR : mAudioPlayer is null!");
                    }
                }
                this.bufferPositions.add(decodePosition);
            }

            // 在线限流代码
            if (downloadLimiter != null) {
                // A stall pauses the limiter, so the download is not held back while playback
                // waits.
                downloadLimiter.pauseLimit();
            }

            // Example: the seventh stall raises the counter to 7, which resets it to 0 and
            // notifies event 14 once; the monitor's halving can push that trigger further away.
            if (secondBufferCount.incrementAndGet() >= 7) {
                secondBufferCount.set(0);
                player.notifyEvent(14, null);
            }
        }
        player.notifyEvent(1, null);
    }

    @Override
    public void onBufferEnded() {
        // Logs both the decaying stall counter and the total count before leaving the buffering
        // state.
        Logger.Companion.w("OnlinePlayComponent", "[onBufferEnded] enter. count: " + secondBufferCount.get() + ", totalCount: " + this.bufferCount);
        buffering = false;
        player.notifyEvent(2, null);
    }

    /**
     * Any upstream progress drops a pending deadline, because the transfer has recovered from the
     * earlier error.
     */
    @Override
    public void onUpStreamTransfer(long start, long end) {
        if (deadline != null) {
            deadline = null;
            Logger.Companion.i("OnlinePlayComponent", "[onUpStreamTransfer] deadline cleared.");
        }

        // This start offset becomes the base position for deadlines set by later errors, and end
        // becomes the player's total length.
        lastUpStreamTransferPosition = start;
        player.upstreamPosition = start;
        player.totalLength = end;

        // The buffer helper is only told about transfers while the player has no error.
        if (!player.hasError()) {
            if (bufferHelper != null) {
                bufferHelper.onTransfer(bufferFile, start, end);
            }
        }
        player.notifyEvent(7, null);
    }

    /**
     * 处理播放过程中发生的错误。解析IOException的cause，然后决定是重试、设置deadline、重启还是带错误关闭播放。
     *
     * @return 重试的延迟毫秒数，不重试时返回-1
     */
    @Override
    public long onStreamingError(IOException e) {
        // Event 2, the same event onBufferEnded sends, is notified first so the player leaves its
        // buffering state whatever the decision is.
        Logger.Companion.w("OnlinePlayComponent", "[onStreamingError] enter. lastUpStreamTransferPosition: " + lastUpStreamTransferPosition, e);
        player.notifyEvent(2, null);

        player.releaseWifiLock();

        // The cause is matched in a fixed order: storage full, then sink write, then media source,
        // with everything else going through handleStreamingException.
        RetryDecision decision;
        final long currentPosition = this.lastUpStreamTransferPosition;
        final Throwable cause = e.getCause();
        if (cause instanceof StorageFullException) {
            decision = handleNoSpaceException((StorageFullException) cause);
        } else if (cause instanceof SinkWriteException) {
            decision = handleSinkWriteException((SinkWriteException) cause, currentPosition);
        } else if (cause instanceof MediaSourceException) {
            decision = handleStreamSourceException((MediaSourceException) cause);
        } else {
            decision = handleStreamingException(e, currentPosition);
        }

        // Decision fields are applied in priority order: restart, then a positive retry delay,
        // then a deadline, then an immediate stop with the error report.
        if (decision.restart) {
            // 会话不能继续了
            Logger.Companion.w("OnlinePlayComponent", "[onStreamingError] play must be closed now because of restarting.");
            player.release();
            return -1L;
        }

        // A positive delay is returned to the caller so it can retry the stream after that many
        // milliseconds.
        if (decision.retryDelayMs > 0L) {
            Logger.Companion.w("OnlinePlayComponent", "[onStreamingError] retry in %d ms.", decision.retryDelayMs);
            return decision.retryDelayMs;
        }

        // With a deadline stored, playback continues on data already buffered until
        // onBytesTransferred or onBytesTransferError reaches its position.
        if (decision.deadline != null) {
            this.deadline = decision.deadline;
            Logger.Companion.w("OnlinePlayComponent", "[onStreamingError] A deadline is set: " + this.deadline);
            return -1L;
        }
        if (decision.errorReport != null) {
            Logger.Companion.e("OnlinePlayComponent", "[onStreamingError] play must be closed now because of exception: " + e);
            stopWithError(decision.errorReport);
        }
        return -1L;
    }

    /**
     * Always closes at once with a StorageFullException carrying the current buffer file path;
     * changeToBackupBufferFile only advances its counter.
     */
    private RetryDecision handleNoSpaceException(StorageFullException cause) {
        Logger.Companion.i("OnlinePlayComponent", "[handleNoSpaceException] enter: " + cause);
        changeToBackupBufferFile();
        return new RetryDecision(false, -1L, null, new StorageFullException(bufferFile.getAbsolutePath()));
    }

    /**
     * Sets a deadline at the last upstream start, so playback continues on buffered data and is
     * cut once reading reaches that offset.
     */
    private RetryDecision handleSinkWriteException(SinkWriteException cause, long currentPosition) {
        Logger.Companion.i("OnlinePlayComponent", "[handleSinkWriteException] enter: " + cause);
        changeToBackupBufferFile();
        return new RetryDecision(false, -1L, new Deadline(cause, currentPosition), null);
    }

    /**
     * A media-source failure closes playback at once, with the cause as the reported error.
     */
    private RetryDecision handleStreamSourceException(MediaSourceException cause) {
        Logger.Companion.w("OnlinePlayComponent", "[handleStreamSourceException] enter: " + cause);
        return new RetryDecision(false, -1L, null, cause);
    }

    /**
     * Handles every other streaming error; the limiter is paused first, and if the player is not
     * in state 1 the session closes at once with the original exception.
     */
    private RetryDecision handleStreamingException(IOException e, long currentPosition) {
        final Throwable cause = e.getCause();
        if (downloadLimiter != null) {
            Logger.Companion.w("OnlinePlayer.Limit", "[onNetError] ");
            downloadLimiter.pauseLimit();
        }
        if (player.state != 1) {
            Logger.Companion.w("OnlinePlayComponent", "[handleStreamingException] player not ready. should not continue!");
            return new RetryDecision(false, -1L, null, e);
        }
        // Network failures put the deadline one byte past the last upstream start; for example, a
        // start of 1000 gives a deadline at 1001.
        if (cause instanceof NetworkException) {
            final Deadline networkDeadline = new Deadline(cause, currentPosition + 1L);
            if (!NetworkUtil.isNetworkAvailable()) {
                Logger.Companion.w("OnlinePlayComponent", "[handleStreamingException] no network. no retry");
                return new RetryDecision(false, -1L, networkDeadline, null);
            }
            // A delay of -1 from the retry policy means no further retry, so the network deadline
            // is used instead.
            long retryDelay = retryPolicy.getRetryDelay(e);
            if (retryDelay == -1L) {
                return new RetryDecision(false, -1L, networkDeadline, null);
            }
            return new RetryDecision(false, retryDelay, null, null);
        }
        // For other errors, an exhausted retry policy sets a deadline at the last upstream start
        // itself, without the one-byte offset.
        long retryDelay = retryPolicy.getRetryDelay(e);
        if (retryDelay == -1L) {
            return new RetryDecision(false, -1L, new Deadline(e, currentPosition), null);
        }
        return new RetryDecision(false, retryDelay, null, null);
    }

    /**
     * A finished download clears any deadline, because all data is now available. Completion of
     * the data source is checked only when the player has no error, and the wifi lock is released
     * in every case.
     */
    @Override
    public void onStreamingFinished() {
        if (deadline != null) {
            deadline = null;
            Logger.Companion.i("OnlinePlayComponent", "[onStreamingFinished] deadline cleared.");
        }

        player.notifyEvent(4, null);

        if (!player.hasError()) {

            if (downloaderDataSource != null) {
                downloaderDataSource.checkCompleted();
            }
        }
        player.releaseWifiLock();
    }

    @Override
    public void onStreamingStart() {
        player.notifyEvent(3, null);
    }

    /**
     * The read and downloaded byte counts are summed into the current transferred position, which
     * the monitor thread also reads.
     */
    @Override
    public void onBytesTransferred(long readBytes, long downloadBytes) {
        this.lastTransferredPosition = readBytes + downloadBytes;

        // At the total length the stream is complete, so no deadline can fire.
        if (this.lastTransferredPosition == player.totalLength) {
            return;
        }

        Deadline deadline = this.deadline;
        if (deadline != null) {
            // Example: with a deadline at 5000, a sum of 5200 clears the deadline and stops
            // playback; clearing it first means the next callback cannot stop a second time.
            if (lastTransferredPosition >= deadline.position) {
                Logger.Companion.w("OnlinePlayComponent", "[onBytesTransferred] deadline reached. close now!");
                this.deadline = null;
                stopWithError(deadline.errorReport);
            }
        }
    }

    /**
     * Applies the same deadline check as onBytesTransferred, but does not update
     * lastTransferredPosition.
     */
    @Override
    public void onBytesTransferError(long readBytes, long downloadBytes) {
        final long current = readBytes + downloadBytes;
        if (current == player.totalLength) {
            return;
        }

        Deadline deadline = this.deadline;
        if (deadline != null) {
            if (current >= deadline.position) {
                Logger.Companion.w("OnlinePlayComponent", "[onBytesTransferError] deadline reached. close now!");
                this.deadline = null;
                stopWithError(deadline.errorReport);
            }
        }
    }

    @Override
    public void onSeekStart() {
        player.notifyEvent(5, null);
    }

    /**
     * Reports only the error of a pending deadline, not the errorReport stored after a stop.
     */
    @Override
    public Throwable getError() {
        return deadline == null || deadline.errorReport == null ? null : deadline.errorReport.error;
    }

    @Override
    public PlayStatConstants.PlayType getSourceType() {
        return PlayStatConstants.PlayType.ONLINE;
    }

    /**
     * Clears the previous session's error and acquires the wifi lock if it is not held;
     * onStreamingError and onStreamingFinished release it.
     */
    @Override
    public void onPrepare() {
        errorReport = null;// clear error
        player.createWifiLock();

        if (player.wifiLock != null && !player.wifiLock.isHeld()) {
            player.wifiLock.acquire();
        }

    }

    /**
     * Only the end of a seek sets the flag, and nothing shown clears it.
     */
    @Override
    public void onSeekFlagChanged(boolean seeking) {
        if (!seeking) {
            seeked = true;
        }
    }

    @Override
    public void onCompletion() {
        // Only an errored session passes its play args to the buffer helper's collector.
        if (player.hasError() && bufferHelper != null) {
            bufferHelper.addCollector(playArgs);
        }
    }

    @Override
    public void onPlay() {
        if (seekTable == null && downloadLimiter != null) {
            // 启动监控
            seekTable = createSeekTable();
            // The limiter receives the table even when it is null, and monitorStopped is reset on
            // each call that reaches this branch.
            if (seekTable == null) {
                Logger.Companion.w("OnlinePlayComponent", "[initiateMonitor] failed to create seekTable!");
            }
            downloadLimiter.monitorStopped = false;
            downloadLimiter.seekTable = seekTable;
        }

        // After the first start the state is no longer NEW, so both monitor loops are scheduled
        // once, each first running immediately.
        if (monitorThread.getState() == Thread.State.NEW) {
            monitorThread.start();
            final Looper loop = monitorThread.getLooper();
            if (loop != null) {
                final Handler handler = new MonitorHandler(loop, new WeakReference<>(this));
                handler.sendEmptyMessage(MonitorHandler.MSG_CHECK_BITRATE);
                handler.sendEmptyMessage(MonitorHandler.MSG_CHECK_BUFFER_RESTORE);
            }
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void fillReport(MediaEvent report) {
        // Only whether any stall happened is reported, as 1 or 0.
        report.putInt(PlayStatConstants.getSecondBuffer(), bufferCount > 0 ? 1 : 0);

        // Counts as in limit only when the limiter is both enabled and active.
        boolean inLimit = downloadLimiter != null && downloadLimiter.isLimitEnabled() && downloadLimiter.isLimitActive();
        report.putInt(PlayStatConstants.getInLimit(), inLimit ? 1 : 0);

        int bufferType = (partialCached ? PlayStatConstants.BufferType.PART : PlayStatConstants.BufferType.NONE).getStateValue();
        report.putInt(PlayStatConstants.getBufferType(), bufferType);

        // The first recorded stall position, if any, is reported.
        if (!bufferPositions.isEmpty()) {
            report.putLong(PlayStatConstants.getSecondBufferOccuredTime(), bufferPositions.get(0));
        }

        if (errorReport != null) {
            report.putInt(PlayStatConstants.getError(), errorReport.errorType);
            report.putLong(PlayStatConstants.getErrorCode(), errorReport.errorCode);
        }

        // Music quality is reported only when the extra args are present.
        final QQMusicStreamingExtraArgs extraValues = playArgs.getExtra(QQMusicStreamingExtraArgs.class);
        if (extraValues != null) {
            final int quality = StreamingQualityHelper.resolveQuality(extraValues);
            final String key = PlayStatConstants.getMusicQuality();

            final int statValue = PlayStatConstants.toStatValue(quality);
            report.putInt(key, statValue);
        }

        // Passing the report as the event listener lets the data source add its own fields to it.
        if (downloaderDataSource != null) {
            downloaderDataSource.setEventListener(report);
        }
    }

    @Override
    public void closeWithError(FileOperationCallback infoListener) {
        // On error, the buffer file path is reported with operation code 6.
        if (player.hasError()) {
            infoListener.onOperation(new FileOperation(bufferFile.getAbsolutePath(), 6));
        }

        if (downloaderDataSource != null) {
            downloaderDataSource.setInfoListener(infoListener);
        }
    }

    @Override
    public void finishBuffering() {
        // quitSafely lets the monitor looper deliver messages that are already due and then stop,
        // which ends both self-rescheduling loops.
        this.monitorThread.quitSafely();

        // The buffer file is kept or deleted only after an error-free session.
        if (!player.hasError()) {
            startMoveToCacheIfValid();
        }
        // Detaching the listener stops further data-source callbacks reaching this component.
        if (downloaderDataSource != null) {
            downloaderDataSource.listener = null;
        }
    }

    private void stopWithError(ErrorReport errorReport) {
        // Stops the player, notifies event 6 with the error, then keeps the report so fillReport
        // can include its type and code.
        player.stop();
        player.notifyEvent(6, errorReport.error);
        this.errorReport = errorReport;
    }

    private boolean changeToBackupBufferFile() {
        Logger.Companion.i("OnlinePlayComponent", "[changeToBackupBufferFileAndNotify] enter");
        // Counts attempts up to two and logs once the cap is hit; it returns false in every case.
        if (this.noSpaceRetryCount < 2) {
            this.noSpaceRetryCount++;
        } else {
            Logger.Companion.i("OnlinePlayComponent", "[changeToBackupBufferFileAndNotify] limit reached: " + this.noSpaceRetryCount);
        }
        return false;
    }

    /**
     * 下载完成时将bufferFile交给当前source保存，否则删除bufferFile
     */
    private void startMoveToCacheIfValid() {
        // The file is handed to the source registry's cache handler only when the data source
        // reports completion; otherwise it is deleted if present, and a failed delete is only
        // logged.
        File field = this.bufferFile;

        Logger.Companion.i("OnlinePlayComponent", "[startMoveToCacheIfValid] enter. bufferFile: " + field);

        boolean bufferFileUseless = true;
        if (downloaderDataSource != null) {
            if (downloaderDataSource.checkCompleted()) {
                String sourceName = playArgs.sourceName;
                QQMusicSourceRegistry.get(sourceName).getCacheHandler().saveBufferFile(playArgs, field);

                bufferFileUseless = false;
            }
        }

        if (bufferFileUseless) {
            if (field.exists()) {
                if (!field.delete()) {
                    Logger.Companion.w("OnlinePlayComponent", "[startMoveToCacheIfValid] failed to delete buffer file: " + field);
                }
            }
        }
    }

    /**
     * 该类代表一个出错后的处理动作：
     * 1. 延迟重试, 该场景下retryDelayMs大于0
     * 2. 设置一个deadline，等到传输到该位置时再关闭播放
     * 3. 放弃当前要进行的播放, 即{@code restart}为真，播放的会话只能重启。
     * 4. 带着errorReport关闭播放
     */
    static final class RetryDecision {
        /**
         * Decision fields; the constructor guarantees that at least one action is set.
         */
        final boolean restart;
        final long retryDelayMs;
        final ErrorReport errorReport;
        final Deadline deadline;

        /**
         * Rejects a decision with no action, for example (false, -1, null, null) throws
         * IllegalArgumentException; a non-null cause is wrapped in an ErrorReport.
         */
        private RetryDecision(boolean restart, long retryDelayMs, Deadline deadline,
                              Throwable cause) {
            if (restart || retryDelayMs != -1L || (deadline != null) || (cause != null)) {
                this.restart = restart;
                this.retryDelayMs = retryDelayMs;
                this.deadline = deadline;
                this.errorReport = cause != null ? new ErrorReport(cause) : null;
            } else {
                throw new IllegalArgumentException("no error handling!");
            }
        }
    }

    /**
     * 死线指的是一个错误的终止位置，当传输的位置到达该位置的时候，我们应当截断播放。
     */
    static final class Deadline {
        /**
         * Report used for the stop and the transfer position at which it fires.
         */
        final ErrorReport errorReport;
        final long position;

        @Override
        public final String toString() {
            return "Deadline{" +
                    "errorReport=" + errorReport +
                    ", position=" + position +
                    '}';
        }

        /**
         * The error is wrapped in an ErrorReport when the deadline is made, so the later stop can
         * use it directly.
         */
        private Deadline(Throwable error, long position) {
            this.errorReport = new ErrorReport(error);
            this.position = position;
        }
    }

    @Override
    public IDataSource createDataSource() throws DataSourceException {
        // Rebuilds the data source for a session: it picks a buffer file, reads the cached range,
        // makes sure the file exists, and builds a source-specific QmDataSource with this
        // component as its listener.
        final QQMusicStreamingExtraArgs streamingArgs = playArgs.getExtra(QQMusicStreamingExtraArgs.class);

        // A backup buffer file is used only once; later calls generate a new uniquely named file.
        if (backupBufferFile != null) {
            bufferFile = backupBufferFile;
            backupBufferFile = null;
            Logger.Companion.i("OnlinePlayComponent", "[createDataSource] using backupBufferFile: " + bufferFile);
        } else {
            bufferFile = new File(buildBufferFileName(streamingArgs.fileName));
        }

        int currentIndex = 0;

        long start = 0L;

        // The helper's cached range gives the start offset (second) and a size (first);
        // downloadedBytes takes the larger of that size and the helper's max size.
        if (bufferHelper != null) {
            final Pair<Long, Long> cachedRange = bufferHelper.getCachedRange(bufferFile);
            start = cachedRange.second;

            downloadedBytes = Math.max(bufferHelper.getMaxSize(), cachedRange.first);

            // The helper's min size becomes the starting index, and any value above zero marks the
            // session as partially cached for the report.
            currentIndex = (int) bufferHelper.getMinSize();

            partialCached = currentIndex > 0;
        } else {
            downloadedBytes = 0L;
            partialCached = false;
        }

        // 确保文件已经存在
        if (!bufferFile.exists()) {
            try {
                // The parent directory is created if needed; a false result from mkdirs or
                // createNewFile, or an IOException, becomes a DataSourceException with code -1.
                if (!bufferFile.getParentFile().exists() && !bufferFile.getParentFile().mkdirs()
                        || !bufferFile.createNewFile()) {
                    String errMsg = "failed to create buffer file!";
                    throw new DataSourceException(-1, errMsg, null);
                }
            } catch (IOException e) {
                throw new DataSourceException(-1, "failed to create buffer file!", e);
            }
        }

        final r<StreamingRequest> requestObservable = r.f(new Callable<StreamingRequest>() {
            @Override
            public StreamingRequest call() throws Exception {
                // The streaming request is asked from the registry for this source and also stored
                // in the extra args, so other code can reach the same request.
                final StreamingRequest request = QQMusicSourceRegistry.get(playArgs.sourceName).createStreamingRequest(playArgs);
                QQMusicStreamingExtraArgs extraArgs = playArgs.getExtra(QQMusicStreamingExtraArgs.class);
                if (extraArgs != null) {
                    extraArgs.streamingRequest = request;
                }
                return request;
            }
        });

        // For any source except "QQMusicSource" a SimpleLoaderFactory writes into the buffer file,
        // with source type 0.
        if (!playArgs.sourceName.equals("QQMusicSource")) {
            SimpleLoaderFactory factory = new SimpleLoaderFactory(bufferFile, requestObservable);
            this.downloaderDataSource = new QmDataSource(bufferFile, factory, 0, (int) currentIndex, (long) start);
        } else {
            final SongLoader.LoaderFactory loaderFactory = new SongLoader.LoaderFactory() {
                @Override
                public Loader createLoader(DownloadServiceLoader.Options options, r<StreamingRequest> requestSource) {
                    // 已经写入bufferFile的部分不再重复下载
                    if (bufferFile.length() > 0L) {
                        // Bytes already in the buffer file are marked as cached; for example, a
                        // 4096-byte file adds the range 0 to 4095.
                        options.addCachedRange(0L, bufferFile.length() - 1L);
                    }
                    // This component is passed as the RequestInterceptor, so decorate can shape
                    // every download request.
                    return new DownloadServiceLoader(downloadManager, requestSource, bufferFile, options,
                            OnlinePlayComponent.this);
                }
            };

            final Loader.Factory songLoaderFactory = new Loader.Factory() {
                @Override
                public Loader createLoader(Loader.Callback callback) {
                    // Each loader is a SongLoader wrapping loaderFactory, reporting uri changes to
                    // uriChangeListener.
                    return new SongLoader(context, playArgs, requestObservable, callback, loaderFactory,
                            uriChangeListener, dummyListener);
                }
            };

            this.downloaderDataSource = new QmDataSource(bufferFile, songLoaderFactory,
                    SourceTypeResolver.resolveSourceType(playArgs), currentIndex,
                    start) {
                @Override
                public AudioFormat.AudioType getAudioType() throws IOException {
                    final int quality = StreamingQualityHelper.resolveQuality(streamingArgs);

                    // The listed quality values force AAC or FLAC; any other value falls back to
                    // the base class's detection.
                    switch (quality) {
                        case 2:
                        case 5:
                        case 12:
                        case 13:
                        case 14:
                            return AudioFormat.AudioType.AAC;
                        case 8:
                        case 20:
                            return AudioFormat.AudioType.FLAC;
                        default:
                            return super.getAudioType();
                    }
                }
            };
        }

        // Routes transfer, error and finish callbacks from the data source to this component until
        // finishBuffering clears it.
        this.downloaderDataSource.listener = this;

        Logger.Companion.i("OnlinePlayComponent", "[createDataSource] create QMDataSource for playArgs: "
                + playArgs + ", bufferFile: " + bufferFile);
        return this.downloaderDataSource;
    }

    @Override
    public RequestMsg decorate(final RequestMsg msg) {
        // 没有限流器时不进行限制
        if (downloadLimiter == null)
            return msg;

        // All limiting work is done in processDownloadLimit.
        return processDownloadLimit(msg);
    }

    private RequestMsg processDownloadLimit(final RequestMsg msg) {
        // Downloaded bytes, play position and seek flag are read once, so the rest of the method
        // works on one consistent snapshot.
        final long downloadSize = downloadedBytes;
        final long playPos = player.getCurrentPosition();
        final boolean seeked = this.seeked;

        // Limiting is skipped when the limiter is disabled or after any seek, and the request is
        // returned unchanged.
        if (!downloadLimiter.isLimitEnabled()) {
            Logger.Companion.i("OnlinePlayer.Limit", "[processDownloadLimit] can't limit. skip.");
        } else if (seeked) {
            Logger.Companion.i("OnlinePlayer.Limit", "[processDownloadLimit] seeked. skip.");
        } else {
            if (downloadLimiter.isLimitActive()) {
                // The limiter computes a cap from the play position and bitrate; -1 means no
                // computed cap, so the size already downloaded is used.
                long v = downloadLimiter.computeLimitSize(playPos, downloadLimiter.bitRate,
                        Integer.MAX_VALUE, seeked);
                if (v == -1L) {
                    msg.downloadSize = downloadSize;
                } else if (msg.range > 0L) {
                    // Example: downloadSize 100000, v 300000 and range 50000 give 249999; a small
                    // cap such as v 40000 with range 50000 goes negative, so the floor of 10240
                    // applies.
                    long adjustedFrom = Math.max(Math.max(downloadSize, v) - 1 - msg.range, 10240L);

                    // 下载区间：adjustedFrom - (adjustedFrom + msg.range)，按分片对齐下载大小
                    final long expected = adjustedFrom + msg.range;
                    // The target end is matched to a slice point, and the download size is
                    // computed from that slice, so requests end on slice boundaries.
                    int sliceIndex = downloadLimiter.findSliceIndex(expected, downloadLimiter.bitRate);

                    final Integer alignedFrom = downloadLimiter.slicePoints.get(sliceIndex);
                    msg.downloadSize = downloadLimiter.calculateSize(alignedFrom, downloadLimiter.bitRate);

                    Logger.Companion.i("OnlinePlayer.Limit", "[processDownloadLimit] adjust download size: " + msg.downloadSize
                            + ", from slice : " + alignedFrom);

                } else {
                    // Without a range, the request may download up to the larger of what is
                    // already downloaded and the computed cap.
                    msg.downloadSize = Math.max(downloadSize, v);
                }
                // The chosen size and its slice index are stored on the limiter, and the request
                // is told to wait for that size.
                downloadLimiter.lastLimitSize = msg.downloadSize;
                downloadLimiter.sliceIndex = downloadLimiter.findSliceIndex(msg.downloadSize, downloadLimiter.bitRate);
                msg.waitForDownloadSize = true;

                Logger.Companion.i("OnlinePlayer.Limit", "[processDownloadLimit] need to limit downloadSize: "
                        + msg.downloadSize + " byte, bit rate: " + downloadLimiter.bitRate);
            } else {
                // When the limiter is inactive this branch only logs, and the request is left
                // unchanged.
                boolean downloadUnlimit = downloadLimiter.inPeakTime && downloadLimiter.isNetworkAllowed();
                if (downloadUnlimit) {
                    Logger.Companion.i("OnlinePlayer.Limit", "[processDownloadLimit] limitFromServer formTag is deprecated");
                }
            }
        }

        return msg;
    }

    /**
     * 根据fileName、当前时间和随机数生成BufferFile文件。
     *
     * @return 返回生成的文件
     */
    private String buildBufferFileName(String key) {
        // A timestamp and a random int (which may be negative) are appended, so two sessions for
        // the same fileName get different keys.
        key += System.currentTimeMillis();

        key += new Random().nextInt();

        return cacheStorage.getOrCreateFile(key).toString();
    }

    /**
     * 创建SeekTable
     *
     * @return SeekTable，如果失败，返回空
     */
    private SeekMap createSeekTable() {
        // Each missing link, whether media player, audio player or decoder, throws
        // IllegalStateException, which is caught and logged, and null is returned.
        try {
            PlayerControl player = this.player;

            if (player.mediaPlayer == null) throw new IllegalStateException("player no initialized!");
            CommonPlayer cp = player.mediaPlayer;
            DecodeOwner decodeOwner = cp.audioPlayer;
            if (decodeOwner == null) throw new IllegalStateException("not initialized!");
            if (decodeOwner.decoder == null)
                throw new IllegalStateException("please setDataSource before creating seek table!");
            // The seek map is built from the active decoder, so it needs a data source to be set
            // already.
            return new DecoderSeekMap(decodeOwner.decoder);
        } catch (IllegalStateException e) {
            Logger.Companion.e("OnlinePlayComponent", "[createSeekTable] failed!", e);
            return null;
        }
    }

    /**
     * Runs the two monitor checks on the monitor thread. Each message reschedules itself every
     * 1000 ms while the component is still reachable, except that the bitrate check stops when
     * there is no limiter.
     */
    static final class MonitorHandler extends Handler {
        private static final int MSG_CHECK_BITRATE = 1;
        private static final int MSG_CHECK_BUFFER_RESTORE = 2;
        /**
         * A weak reference, so that pending messages do not keep the component alive after it is
         * dropped.
         */
        private final WeakReference<OnlinePlayComponent> playerRef;
        /**
         * Time of the last halving of the stall counter; it limits halving to at most once per
         * 7000 ms.
         */
        private long lastCheckTime = 0;

        private MonitorHandler(Looper loop, WeakReference<OnlinePlayComponent> playerRef) {
            super(loop);
            this.playerRef = playerRef;
        }

        @Override
        public void handleMessage(Message msg) {
            final OnlinePlayComponent component = playerRef.get();
            // Once the component is collected, the message returns without rescheduling, which
            // ends the loop.
            if (component == null) return;

            final PlayerControl player = component.player;

            switch (msg.what) {
                case MSG_CHECK_BITRATE: {
                    // Without a limiter this returns before rescheduling, so the bitrate check
                    // runs only once.
                    if (component.downloadLimiter == null) {
                        return;
                    }

                    if (component.downloaderDataSource == null) {
                        throw new IllegalStateException("downloaderDataSource is null!");
                    }

                    // Rescheduling happens before the checks, so the early break below does not
                    // end the loop.
                    sendEmptyMessageDelayed(MSG_CHECK_BITRATE, 1000L);

                    if (component.downloadLimiter.isLimitActive()) {

                        if (!component.downloadLimiter.isLimitEnabled()) {
                            // An active but disabled limiter moves the data source to
                            // Integer.MAX_VALUE and skips the tick.
                            component.downloaderDataSource.seek(Integer.MAX_VALUE);
                            break;
                        }

                        final QQMusicStreamingExtraArgs args = component.playArgs.getExtra(QQMusicStreamingExtraArgs.class);
                        final int bitRate = SongQualityUtil.getBitrateFromQuality(args.songType, args.quality, args.type,
                                args.getSongSwitch());

                        // onTick takes the play position, bitrate, seek flag, one past the
                        // upstream position and the downloaded bytes; a non-null result is the
                        // offset the data source seeks to.
                        Long seekFrom = component.downloadLimiter.onTick(player.getCurrentPosition(), bitRate,
                                component.seeked, 1L + player.upstreamPosition, component.downloadedBytes);

                        if (seekFrom != null) {
                            component.downloaderDataSource.seek(seekFrom);
                        }
                    }
                    break;
                }
                case MSG_CHECK_BUFFER_RESTORE: {
                    final long currentTime = component.lastTransferredPosition;
                    // At the end of the stream, or before any bytes have been transferred, the
                    // check only reschedules itself.
                    if (currentTime >= player.totalLength || currentTime <= 0L) {
                        sendEmptyMessageDelayed(MSG_CHECK_BUFFER_RESTORE, 1000L);
                        return;
                    }

                    if (!component.buffering) {
                        long tempTime = System.currentTimeMillis();
                        // When not buffering, and more than 7000 ms have passed since both the
                        // last stall and the last halving, the counter is halved; for example 5
                        // becomes 2, then 1, then 0.
                        if (tempTime - component.lastBufferStartTime > 7000L && tempTime - lastCheckTime > 7000L) {
                            lastCheckTime = tempTime;
                            int count = component.secondBufferCount.get();
                            if (count != 0) {
                                count = count / 2;
                                component.secondBufferCount.set(count);
                                Logger.Companion.i("OnlinePlayComponent", "set currentSecondBufferCount to " + count);
                            }
                        }
                    }

                    // 已下载的数据不足5s时继续下载
                    if (player.state == 1) {
                        final QmDataSource dataSource = component.downloaderDataSource;
                        if (dataSource == null) {
                            throw new IllegalStateException("downloaderDataSource is null");
                        }
                        QQMusicStreamingExtraArgs args = component.playArgs.getExtra(QQMusicStreamingExtraArgs.class);
                        int bitRate = SongQualityUtil.getBitrateFromQuality(args.songType, args.quality, args.type,
                                args.getSongSwitch());

                        // Assuming bitRate is in kilobits per second, this is five seconds of data
                        // in bytes, with a floor of 96: 128 gives 80000, while 64 is raised to 96
                        // and gives 60000.
                        final long safeDistance = 5 * Math.max(bitRate, 96) * 1000 / 8;
                        final long executePosition = currentTime + safeDistance;

                        // Acts only if the upstream has not reached the point five seconds ahead
                        // and that point lies within the file.
                        if (player.upstreamPosition < executePosition && executePosition <= player.totalLength) {

                            if (dataSource.isLoading()) {
                                Logger.Companion.i("OnlinePlayComponent", "[onBytesTransferred] continue load");
                            } else {
                                OnlinePlayerLimitStrategy limiter = component.downloadLimiter;
                                if (limiter != null && limiter.isLimitActive() && limiter.isLimitEnabled()) {
                                    // If the loader is idle and the limiter is active and enabled,
                                    // the source seeks to twice the target; for example, a
                                    // position of 1000000 plus 80000 gives 2160000.
                                    dataSource.seek(executePosition * 2);
                                }
                            }
                        }
                    }

                    // Rescheduled at the end, so the restore check keeps running every second
                    // until the looper quits or the component is gone.
                    sendEmptyMessageDelayed(MSG_CHECK_BUFFER_RESTORE, 1000L);
                    break;
                }
            }
        }
    }
}
