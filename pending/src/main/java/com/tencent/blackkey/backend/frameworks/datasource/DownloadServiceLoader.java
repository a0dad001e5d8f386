/*
 * Streams a media resource into a local buffer file through a download manager, and reports
 * progress, completion, cancellation and errors to a LoaderCallback. prepare creates the buffer
 * file. startLoading then waits for a StreamingRequest, builds a RequestMsg that begins at the
 * chunk's offset, lets an optional RequestInterceptor replace it, and starts a download task. The
 * task's callbacks come back to this object as onDownloading, onFinish and onUnFinish. A static
 * map keyed by source Uri holds one loader per Uri, and when two loaders fetch the same Uri the
 * later-created one keeps it. A finish that wrote fewer bytes than expected restarts loading from
 * the written offset, up to ten times.
 */
package com.tencent.blackkey.backend.frameworks.datasource;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import c.a.d.g_2;
import c.a.r;

import com.tencent.blackkey.app.NetworkUtils;
import com.tencent.blackkey.backend.frameworks.stat.PlayStatConstants;
import com.tencent.blackkey.common.utils.DnsUtils;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.media.file.CompositeMediaSource;
import com.tencent.blackkey.media.file.FileOperationCallback;
import com.tencent.blackkey.media.file.MediaEvent;
import com.tencent.blackkey.media.file.error.HttpReadException;
import com.tencent.blackkey.media.file.error.StorageFullException;
import com.tencent.blackkey.media.file.listener.ProgressListener;
import com.tencent.qqmusic.mediaplayer.upstream.Chunk;
import com.tencent.qqmusic.mediaplayer.upstream.DataSinkException;
import com.tencent.qqmusic.mediaplayer.upstream.Loader;
import com.tencent.qqmusic.mediaplayer.upstream.StreamingRequest;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.qzdownloader.DownloadListener;
import com.tencent.qqmusic.qzdownloader.DownloadManager3;
import com.tencent.qqmusic.qzdownloader.DownloadManager3$4;
import com.tencent.qqmusic.qzdownloader.module.log.DownloadLog;
import com.tencent.qqmusiccommon.util.NetworkConnectTester;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadServiceLoader extends DownloadListener implements CompositeMediaSource, ProgressListener, Loader {

    private static final String TAG = "DownloadServiceLoader";

    /**
     * Shared by all loaders. Its value is appended to each request's urlKey, so two requests for
     * the same URL still get distinct keys.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger();
    /**
     * Gives every loader a creation index. When two loaders race for one Uri, the one with the
     * higher taskIndex keeps it and the other is shut down.
     */
    private static final AtomicInteger taskCounter = new AtomicInteger();
    /**
     * Maps each source Uri to the loader whose download task was last registered for it. An entry
     * is added once startRequest returns a task id, and it is removed on finish, unfinish or
     * cancel.
     */
    private static final Map<Uri, DownloadServiceLoader> activeLoaders = new ConcurrentHashMap<>();
    private final DownloadManager3 downloadService;
    private final r<StreamingRequest> sourceObservable;
    private final File bufferFile;
    private final LoaderCallback listener;
    private final RequestInterceptor requestInterceptor;

    private final int taskIndex = taskCounter.getAndIncrement();
    /**
     * -1 means no download task is running. Otherwise it holds the id from startRequest, which
     * cancelLoading uses to cancel and onProgress uses to look up the task.
     */
    private int taskId;
    private boolean loading;
    private Uri sourceUri;

    /**
     * Handle for the pending StreamingRequest fetch. cancelLoading disposes it when no download
     * task exists yet.
     */
    private c.a.b.b_2 uriFetchingTask;
    private Chunk loadingChunk;
    /**
     * Counts restarts after short finishes. Only prepare resets it, so restarts of one load share
     * the limit of ten.
     */
    private int loadRetryCount;
    /**
     * Set only by shutdown. It is passed to onLoadCancelled and stops onUnFinish from reporting
     * errors.
     */
    private boolean terminated;
    /**
     * Highest read position pushed to the size recorder. Each request seeds it with the prepared
     * message's downloadSize.
     */
    private long reportedSize;
    /**
     * -1 means no progress callback has arrived yet for the current chunk.
     */
    private long lastProgress = -1;

    /**
     * Filled from the download callbacks and read by getLength, onFinish and fillStatistics.
     */
    private long totalLength;
    private long downloadSize;
    private long connectTime;
    private int retryCount;
    private boolean hijacked;

    public DownloadServiceLoader(
            DownloadManager3 downloadService,
            r<StreamingRequest> sourceObservable,
            File bufferFile,
            LoaderCallback listener,
            RequestInterceptor requestInterceptor) {
        this.downloadService = downloadService;
        this.sourceObservable = sourceObservable;
        this.bufferFile = bufferFile;
        this.listener = listener;
        this.requestInterceptor = requestInterceptor;
    }

    /**
     * Runs when a download task ends either way. Clearing taskId lets a restart from onFinish
     * register a fresh task id.
     */
    private void resetState() {
        taskId = -1;
        loading = false;
        if (sourceUri != null) {
            activeLoaders.remove(sourceUri);
        }
    }

    /**
     * Resets per-load state before a new load. The buffer file must exist because its absolute
     * path is handed to the download manager as the destination.
     */
    @Override
    public final void prepare() throws IOException {
        taskId = -1;
        loading = false;
        loadRetryCount = 0;

        if (!bufferFile.exists()) {
            if (!bufferFile.createNewFile()) {
                throw new IOException("failed to create buffer file!");
            }
        }
    }

    @Override
    public final boolean isLoading() {
        return loading;
    }

    /**
     * With a running task, only the manager is asked to cancel. Without one, the pending fetch is
     * disposed, the map entry is dropped and onLoadCancelled is called at once, passing whether
     * shutdown caused it.
     */
    @Override
    public final void cancelLoading() {
        boolean shouldReportUserCancelledError = false;

        if (taskId != -1) {
            // the cancelled task reports back through onUnFinish
            downloadService.cancelTask(taskId);
            Logger.Companion.i(TAG, "[cancelLoading] cancel pending: " + taskId);
        } else {
            if (uriFetchingTask != null && !uriFetchingTask.isDisposed()) {
                uriFetchingTask.dispose();
                Logger.Companion.i(TAG, "[cancelLoading] cancel uriFetchingTask");
            } else if (uriFetchingTask == null) {
                Logger.Companion.w(TAG, "[cancelLoading] unexpected state! uriFetchingTask is null!");
            }

            if (sourceUri != null) {
                activeLoaders.remove(sourceUri);
            }
            shouldReportUserCancelledError = true;
        }

        if (shouldReportUserCancelledError) {
            listener.onLoadCancelled(terminated);
        }
    }

    /**
     * Clearing lastProgress makes the first onDownloading of this chunk use the 8 KiB fallback
     * window. The fetch handle is kept so cancelLoading can dispose it before any task id exists.
     */
    @Override
    public final void startLoading(final Chunk chunk) {
        Logger.Companion.i(TAG, "[startLoading] loading StreamingRequest...");

        loading = true;
        loadingChunk = chunk;
        lastProgress = -1;
        uriFetchingTask = sourceObservable
                .f(c.a.j.a_2.ahK())
                .a(new g_2<StreamingRequest>() {
                    @Override
                    public final void accept(StreamingRequest streamingRequest) throws Exception {
                        Logger.Companion.i(TAG, "[onNext] got StreamingRequest: " + streamingRequest);
                        //region start the download task
                        Uri uri = streamingRequest.uri;
                        sourceUri = uri;
                        RequestMsg requestMsg = new RequestMsg(sourceUri.toString());

                        // getAndAdd returns the old value, so the first request ever made gets
                        // suffix 0, the next 1, and so on.
                        int index = requestCounter.getAndAdd(1);
                        requestMsg.isStreamMode = true;
                        requestMsg.rangeInherited = true;
                        requestMsg.urlKey = requestMsg.getDestUrl() + "&download_url_key=" + index;
                        // The request's range comes from chunk.start, so a chunk starting at 65536
                        // asks for data from that offset on.
                        requestMsg.range = chunk.start;
                        if (streamingRequest.headers != null) {
                            for (Map.Entry<String, String> entry : streamingRequest.headers.entrySet()) {
                                requestMsg.addHeader(entry.getKey(), entry.getValue());
                            }
                        }

                        // the decorated message supplies the reported size and is used for the download
                        RequestMsg preparedMsg = requestMsg;
                        RequestInterceptor requestInterceptor = DownloadServiceLoader.this.requestInterceptor;
                        if (requestInterceptor != null) {
                            preparedMsg = requestInterceptor.decorate(requestMsg);
                        }

                        // Seeding reportedSize here makes onProgress report only read positions
                        // beyond the size the prepared message already declares.
                        reportedSize = preparedMsg.downloadSize;
                        Logger.Companion.i(TAG, "[prepareDownloadRequest]  chunk = [" + chunk + "]. requestMsg = [" + preparedMsg + "].");

                        // The entry is removed before checking it, so the comparison and the
                        // replacement act on one value. If this loader yields, the other loader is
                        // put back.
                        final DownloadServiceLoader oldLoader = activeLoaders.remove(sourceUri);
                        if (oldLoader != null) {
                            if (oldLoader == DownloadServiceLoader.this) {
                                Logger.Companion.i(TAG, "[onNext] do not shutdown myself.");
                            } else {
                                // the loader created earlier keeps the uri, a later one shuts itself down
                                if (DownloadServiceLoader.this.taskIndex < oldLoader.taskIndex) {
                                    Logger.Companion.i(TAG, "[onNext] do not shutdown my big brother but my self.");
                                    try {
                                        // This loader is the older one. Shutting it down marks it
                                        // terminated and cancels it, and the return skips starting
                                        // any download.
                                        DownloadServiceLoader.this.shutdown();
                                    } catch (InterruptedException e) {
                                        Logger.Companion.w(TAG, "[onNext] failed to shutdown myself!", e);
                                    }
                                    activeLoaders.put(sourceUri, oldLoader);
                                    return;
                                } else {
                                    // This loader is newer. The older loader holding the Uri is
                                    // shut down, and this one goes on to start its task.
                                    Logger.Companion.w(TAG, "[onNext] abort task now with same uri: %s, taskId: %d", sourceUri, oldLoader.taskId);
                                    try {
                                        oldLoader.shutdown();
                                    } catch (InterruptedException e) {
                                        Logger.Companion.w(TAG, "[onNext] failed to shutdown the same task!", e);
                                    }
                                }
                            }
                        }

                        final DownloadManager3 downloadService = DownloadServiceLoader.this.downloadService;
                        String desPath = bufferFile.getAbsolutePath();
                        final DownloadListener cbListener = DownloadServiceLoader.this;
                        Bundle extra = new Bundle();
                        if (preparedMsg.getExtra() != null) {
                            extra.putAll(preparedMsg.getExtra());
                        }

                        Exception exception = null;
                        // A negative return means the manager did not create a task. The extra
                        // bundle from the prepared message is handed to the callback wrapper.
                        final int qbTaskId = downloadService.startRequest(preparedMsg, 3, desPath, new DownloadManager3$4(downloadService, cbListener, extra));
                        // Stores the returned id under "index" in the bundle passed to the
                        // callback wrapper.
                        extra.putInt("index", qbTaskId);
                        if (qbTaskId < 0) {
                            loading = false;
                            // On refusal, the reported code is -12 when no network is available,
                            // and otherwise the manager's negative return value.
                            if (!NetworkUtils.isNetworkAvailable()) {
                                exception = new HttpReadException("network not available", uri,
                                        0, -12);
                            } else {
                                exception = new HttpReadException("download service returns an error", uri,
                                        0, qbTaskId);
                            }
                        } else {
                            taskId = qbTaskId;
                            activeLoaders.put(sourceUri, DownloadServiceLoader.this);
                            Logger.Companion.i(TAG, "[onNext] download task created: " + taskId + ", my index: "
                                    + DownloadServiceLoader.this.taskIndex);
                        }
                        //endregion

                        if (exception != null) {
                            Logger.Companion.e(TAG, "[onNext] failed to create download task!", exception);
                            listener.onLoadError(new IOException("failed to start download!", exception));
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public final void accept(Throwable t) throws Exception {
                        // Clearing loading keeps isLoading accurate after a failed fetch. An
                        // exception from the listener is logged instead of escaping this callback.
                        Logger.Companion.e(TAG, "[onError] failed to load StreamingRequest!", t);
                        loading = false;
                        try {
                            listener.onLoadError(new IOException("failed to get source uri!", t));
                        } catch (Throwable t2) {
                            Logger.Companion.e(TAG, "[onError] failed to propagate error to listener", t2);
                        }
                    }
                });
    }

    /**
     * terminated is set before cancelLoading, so the cancel report carries true and any later
     * onUnFinish errors are dropped.
     */
    @Override
    public final void shutdown() throws InterruptedException {
        terminated = true;
        loading = false;
        cancelLoading();
    }

    @Override
    public final long getLength() {
        return totalLength;
    }

    /**
     * totalLength is stored even when current is 0, but progress is only reported for non-zero
     * positions. Both paths return false.
     */
    @Override
    public final boolean onDownloading(Bundle bundle, long current, long total) {
        totalLength = total;
        if (current == 0) {
            return false;
        }

        long writeEnd = bundle.getLong("writesize");
        downloadSize = writeEnd;

        // Reports from the previous callback's position up to current as written. The first callback
        // of a chunk reports at most the last 8 KiB, starting no lower than 0.
        long writeStart = (lastProgress >= 0 && lastProgress < current) ? lastProgress : Math.max(0, current - 1024 * 8);
        lastProgress = current;

        // Example: with lastProgress -1 and current 20000, the range [11808, 19999] is reported. A
        // next call at 30000 reports [20000, 29999], so consecutive ranges join without gaps.
        listener.onLoadProgress(writeStart, current - 1);
        return false;
    }

    /**
     * expectSize is the chunk size, or for an open-ended chunk (size -1) the bytes from its start
     * to totalLength. Example: start 1000, size -1, total 5000 and 3000 bytes written give an
     * expected 4000, so a new open-ended chunk starting at 4000 is loaded. Once ten restarts are
     * used, completion is reported even if the write was short.
     */
    @Override
    public final void onFinish(int result, int errorCode, Bundle bundle) {
        Logger.Companion.i(TAG, "[onFinish] resultState: %d, errorCode: %d, key: %s",
                result, errorCode, bundle
        );

        // Resetting first clears taskId and the map entry, so the restart below can register a new
        // task for the same Uri.
        resetState();

        // Connection time, hijack flag and retry count are kept for fillStatistics.
        connectTime = bundle.getLong("connecttime");
        hijacked = bundle.getInt("hijack") == 1;
        retryCount = bundle.getInt("retry");

        if (loadingChunk == null) {
            throw new AssertionError("a loadingChunk must be set before downloading!");
        }

        long writeSize = bundle.getLong("writesize");
        long expectSize = (loadingChunk.size == -1) ? (totalLength - loadingChunk.start) : loadingChunk.size;

        if (writeSize < expectSize) {

            if (loadRetryCount < 10) {
                long loadSize = (loadingChunk.size != -1) ? (loadingChunk.size - writeSize) : -1;
                // A sized chunk keeps only its unwritten remainder. Example: size 8000 with 3000
                // written continues at start+3000 with size 5000.
                Chunk newChunk = new Chunk(loadingChunk.bufferSize, loadingChunk.start + writeSize, loadSize);

                Logger.Companion.w(TAG, "[onFinish] loader finished unexpectedly. actual write: %d, expected: %d. Restarting new loading: %s. loadRetryCount: %d",
                        writeSize, expectSize, newChunk, loadRetryCount);

                startLoading(newChunk);
                loadRetryCount++;
                return;
            } else {
                Logger.Companion.w(TAG, "[onFinish] loadRetryCount reached limit! Just let it be.");
            }
        }

        listener.onLoadCompleted();
    }

    /**
     * Carries the three downloader codes. The message names each code, while getLocalizedMessage
     * returns a short text with the codes joined by underscores, for example (-7_0_3) for -7, 0
     * and 3.
     */
    public static final class LoaderResultException extends IOException {
        public final int resultState;
        public final int respCode;
        public final int errorCode;

        LoaderResultException(String message, int resultState, int respCode, int errorCode) {
            super(message + ". resultState: " + resultState + ", respCode: " + respCode + ", errorCode: " + errorCode);
            this.resultState = resultState;
            this.respCode = respCode;
            this.errorCode = errorCode;
        }

        @Override
        public final String getLocalizedMessage() {
            return "下载错误(" + resultState + "_" + respCode + "_" + errorCode + ")";
        }
    }

    /**
     * resultState -5 is treated as cancellation and is reported even after shutdown. Any other
     * state becomes an exception only when not terminated. Listed read and network states become
     * HttpReadExceptions tagged with sourceUri, 13 becomes a DataSinkException, -6 a
     * StorageFullException naming the buffer file, and -7 or any unlisted state a
     * LoaderResultException.
     */
    @Override
    public final void onUnFinish(int resultState, int respCode, int errorCode, Bundle bundle) {
        String detail = "resultState = [" + resultState + "]. respCode = [" + respCode + "]. errorCode = [" + errorCode + "]. terminated = [" + terminated + "].";
        Logger.Companion.i(TAG, "[onUnFinish] current task id: " + taskId + ", callback id: " + bundle.getInt("index")
                + ", detail: " + detail);
        resetState();

        IOException exception = null;
        if (resultState == -5) {
            listener.onLoadCancelled(terminated);
            return;
        }

        // errors after shutdown are not reported to the listener
        if (!terminated) {
            if (resultState == -16 || resultState == 5) {
                exception = new IOException(new HttpReadException("failed to read: " + detail, sourceUri, respCode,
                        resultState));
            } else if (resultState == -4
                    || resultState == -3
                    || resultState == -2
                    || resultState == -1
                    || resultState == -14
                    || resultState == -13
                    || resultState == -12
                    || resultState == 9
                    || resultState == 10
                    || resultState == 11
                    || resultState == 12
                    || resultState == 15) {
                exception = new IOException(new HttpReadException("failed to read: " + detail, sourceUri, respCode,
                        resultState));
            } else if (resultState == 14) {
                exception = new IOException(new HttpReadException("downloader state error: " + detail, sourceUri,
                        respCode, resultState));
            } else if (resultState == -8) {
                exception = new IOException(new HttpReadException("downloader sys error: " + detail, sourceUri,
                        respCode, resultState));
            } else if (resultState == -7) {
                exception = new LoaderResultException("oom: " + detail, resultState, respCode,
                        errorCode);
            } else if (resultState == 13) {
                exception = new IOException(new DataSinkException("failed to write: " + detail));
            } else if (resultState == -6) {
                exception = new IOException(new StorageFullException(bufferFile.getAbsolutePath()));
            } else {
                exception = new LoaderResultException("unknown error: " + detail, resultState, respCode, errorCode);
            }

            // State -1 also runs the default connectivity test before the error reaches the
            // listener.
            if (resultState == -1) {
                NetworkConnectTester.testDefault();
            }

            listener.onLoadError(exception);
        } else {
            Logger.Companion.i(TAG, "[onUnFinish] terminated. ignore.");
        }
    }

    /**
     * The retry count is always written. Host, the vkey query parameter, CDN host and IP,
     * downloaded size and hijack flag are written only once a source Uri exists.
     */
    @Override
    public final void fillStatistics(MediaEvent event) {
        event.putInt(PlayStatConstants.getDownloadRetryCount(), retryCount);

        if (sourceUri != null) {
            event.putString(PlayStatConstants.getHost(), sourceUri.getHost());
            event.putString(PlayStatConstants.getVkey(), sourceUri.getQueryParameter("vkey"));

            event.putString(PlayStatConstants.getCdn(), sourceUri.getHost());
            try {
                // If resolution throws, an empty IP is recorded so statistics collection still
                // completes.
                event.putString(PlayStatConstants.getCdnip(), DnsUtils.resolveIp(sourceUri.getHost(), 100L));
            } catch (Throwable ignore) {
                event.putString(PlayStatConstants.getCdnip(), "");
            }

            event.putLong(PlayStatConstants.getDownsize(), downloadSize);
            event.putInt(PlayStatConstants.getHijackFlag(), hijacked ? 1 : 0);
        }
    }

    /**
     * Writes debug values as strings. The uriFetchingTask entry shows whether the fetch was
     * disposed and is left out when no fetch has started.
     */
    @Override
    public final void dumpState(FileOperationCallback callback) {
        callback.putString("loadTaskId", String.valueOf(taskId));
        callback.putString("loading", String.valueOf(loading));
        callback.putString("loaders", String.valueOf(activeLoaders));

        if (uriFetchingTask != null) {
            callback.putString("uriFetchingTask", String.valueOf(uriFetchingTask.isDisposed()));
        }
    }

    /**
     * Only positions past reportedSize are sent, so the recorded size only grows. Example: with
     * reportedSize 4096, a read of 3000 is ignored and 8192 sets the task URL's size to 8192.
     * reportedSize advances even when the task lookup fails.
     */
    @Override
    public final void onProgress(long bytesRead) {
        // report the read position to the download service
        int index = taskId;
        if (index != -1 && bytesRead > reportedSize) {
            DownloadManager3.DownloadTask task = downloadService.tasks.get(index);
            if (task != null && !TextUtils.isEmpty(task.url)) {
                downloadService.sizeRecorder.setSize(task.url, bytesRead);
            } else {
                DownloadLog.i("QZDownloader", "set size fail, no such index:" + index, null);
            }
            reportedSize = bytesRead;
        }
    }

    /**
     * May return a different message. The returned one supplies downloadSize and extras and is the
     * one sent to the download manager.
     */
    public interface RequestInterceptor {
        RequestMsg decorate(RequestMsg msg);
    }

    /**
     * The listener this loader reports to. It adds nothing to Loader.Listener.
     */
    public interface LoaderCallback extends Loader.Listener {
    }
}
