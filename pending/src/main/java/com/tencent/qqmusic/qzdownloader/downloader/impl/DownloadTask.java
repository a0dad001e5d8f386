/*
 * Runs one HTTP download as a job on a priority thread pool. execute first asks the callback for a
 * cached copy; if there is none it wires cancellation, calls the subclass hooks prepare and
 * performDownload, then records the strategy outcome and feeds a speed sample. download and
 * readHeaders are protected helpers: they check the response headers, pick a target file (the
 * resume path on 206, otherwise a temp or final path with enough disk space) and copy the body
 * through a pooled 8 KB buffer into that file and the callback's cache. The buffer pool, the
 * temp-file switch, the active counter and the id generator are static and shared by every task.
 */
package com.tencent.qqmusic.qzdownloader.downloader.impl;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.file.FileUtil;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;
import com.tencent.qqmusic.qzdownloader.DownloadManager2;
import com.tencent.qqmusic.qzdownloader.util.Assertions;
import com.tencent.qqmusic.qzdownloader.util.BufferPool;
import com.tencent.qqmusic.qzdownloader.util.FileDeleter;
import com.tencent.qqmusic.qzdownloader.util.NetworkUtil;
import com.tencent.qqmusic.qzdownloader.downloader.Downloader;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadConfig;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadReport;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;
import com.tencent.qqmusic.qzdownloader.downloader.report.RequestQueue;
import com.tencent.qqmusic.qzdownloader.downloader.common.UrlUtils;
import com.tencent.qqmusic.qzdownloader.downloader.strategy.ConnectionListener;
import com.tencent.qqmusic.qzdownloader.downloader.strategy.DownloadGlobalStrategy;
import com.tencent.qqmusic.qzdownloader.downloader.strategy.IpConfigStrategy;
import com.tencent.qqmusic.qzdownloader.downloader.strategy.PortConfigStrategy;
import com.tencent.qqmusic.qzdownloader.module.cache.FileCache;
import com.tencent.qqmusic.qzdownloader.module.network.SpeedMonitor;
import com.tencent.qqmusic.qzdownloader.module.log.DownloadLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public abstract class DownloadTask implements PriorityThreadPool.Job, DownloadManager2.DownloadListener {
    // create 4 buffers each with 8KB data
    protected static final BufferPool bufferPool = new BufferPool(4, 8 * 1024);
    /**
     * Static, so it is shared by every task: once a FileOutputStream on a temp path throws
     * FileNotFoundException, this is cleared and every later download writes straight to the final
     * path.
     */
    protected static boolean tmpFileAllowed = true;
    private static final Object LOCK = new Object();
    protected final Context mContext;
    protected final String mUrl;
    protected final String key;
    String urlHash;
    PriorityThreadPool.Priority mPriority;
    private static volatile long startTime = System.currentTimeMillis();
    protected Callback callback;
    private RequestQueue requestQueue;
    private RequestQueue retryQueue;
    private FileCache fileNamer;
    protected Downloader.TaskMonitor taskMonitor;
    /**
     * Raised by callers through incrementActiveCount and lowered once in execute after
     * performDownload returns.
     */
    private final static AtomicInteger activeCount = new AtomicInteger(0);
    /**
     * Gives each task a distinct, increasing id that logInfo and logError print as did.
     */
    private static AtomicLong idGenerator = new AtomicLong(0L);
    private long downloadId;
    protected ConnectionListener resumeStrategy;
    protected PortConfigStrategy cacheStrategy;
    /**
     * setMaxRetryCount keeps this at 1 or more; canRetry compares against it and advances
     * retryCount.
     */
    protected int maxRetryCount = 1;
    protected int retryCount = 0;
    protected long contentLength;
    /**
     * Holds the parsed Size response header, or -1 when the header is absent.
     */
    protected long headerSize = -1L;//获取的真正大小
    protected long downloadOffset = 0;
    protected Map<String, String> headers;
    protected String tag;
    /**
     * volatile because abort can run on another thread and must see the connection that the
     * download thread opened.
     */
    protected volatile HttpURLConnection connection;
    protected IpConfigStrategy primaryStrategy;
    protected IpConfigStrategy fallbackStrategy;
    protected DownloadGlobalStrategy.FallbackInfo fallbackInfo = null;
    protected DownloadGlobalStrategy.StrategyInfo defaultStrategyInfo = null;
    protected DownloadGlobalStrategy.StrategyInfo primaryStrategyInfo = null;
    protected long lastElapsedTime = 0;
    protected DownloadConfig config;
    /**
     * Cleared by abort, by onCancelled and by execute when there is no network; reportPending
     * reads it.
     */
    private boolean active = true;
    /**
     * Filled by collectRequest and walked by reportPending after performDownload.
     */
    private List<RequestQueue.QueueItem> pendingReports = new ArrayList<>();

    /**
     * Stores the collaborators: listener becomes resumeStrategy and fileCache becomes fileNamer.
     * hasSpace and download use fileNamer without a null check, so this must run before the task
     * is executed.
     */
    public void setup(Callback callback, IpConfigStrategy primaryStrategy, IpConfigStrategy fallbackStrategy, PortConfigStrategy cacheStrategy, ConnectionListener listener, RequestQueue requestQueue, RequestQueue retryQueue, Downloader.TaskMonitor taskMonitor, FileCache fileCache) {
        this.callback = callback;
        this.resumeStrategy = listener;
        this.requestQueue = requestQueue;
        this.retryQueue = retryQueue;
        this.fileNamer = fileCache;
        this.taskMonitor = taskMonitor;
        this.primaryStrategy = primaryStrategy;
        this.fallbackStrategy = fallbackStrategy;
        this.cacheStrategy = cacheStrategy;
    }

    public DownloadTask(Context context, String url, String key, boolean highPriority) {
        // The URL must pass UrlUtils.isValidUrl; its hash is computed once here and reused when
        // execute records the strategy result.
        Assertions.assertTrue(UrlUtils.isValidUrl(url));

        mContext = context;
        mUrl = url;
        urlHash = UrlUtils.computeHash(url);
        // A null or empty key falls back to the URL, so cache writes and progress reports always
        // carry a key.
        this.key = TextUtils.isEmpty(key) ? url : key;
        this.mPriority = highPriority ? PriorityThreadPool.Priority.HIGH : PriorityThreadPool.Priority.NORMAL;
        this.downloadId = idGenerator.incrementAndGet();
    }

    @Override
    public Object run(PriorityThreadPool.JobContext jc) {
        // Entry point for the thread pool; the value returned is the DownloadResult built by
        // execute.
        return this.execute(jc);
    }

    public final void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setConfig(DownloadConfig config) {
        this.config = config;
    }

    public static void incrementActiveCount() {
        activeCount.incrementAndGet();
    }

    public static int getActiveCount() {
        return activeCount.get();
    }

    public final void setMaxRetryCount(int maxRetryCount) {
        // For example, setMaxRetryCount(0) or setMaxRetryCount(-3) both store 1.
        this.maxRetryCount = maxRetryCount <= 0 ? 1 : maxRetryCount;
    }

    public final String getTag() {
        return this.tag;
    }

    protected final boolean canRetry() {
        // The post-increment uses up an attempt on every call, even one that returns false. With
        // maxRetryCount 1 the first call sees 1 > 0 and returns true (retryCount becomes 1); the
        // second sees 1 > 1 and returns false (retryCount becomes 2).
        return maxRetryCount > retryCount++;
    }

    protected final int getRetryCount() {
        return this.retryCount;
    }

    protected final int getMaxRetryCount() {
        return this.maxRetryCount;
    }

    protected final long getContentLength() {
        return this.contentLength;
    }

    public void abort() {
        logInfo("DownloadTask", "downloader abort:" + mUrl);
        // Marking the task inactive first lets reportPending treat it as stopped. Disconnecting
        // then interrupts a read that is blocked on the download thread; a failure here is only
        // logged.
        this.active = false;
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                logError("DownloadTask", "[abort]", e);
            }
        }
    }

    public final String getUrl() {
        return mUrl;
    }

    public final String getKey() {
        return key;
    }

    /**
     * Builds the result for one run. A cancelled job or a cache hit returns early, without
     * prepare, without registering with DownloadManager2 and without lowering activeCount.
     */
    private DownloadResult execute(PriorityThreadPool.JobContext jc) {
        DownloadResult result = new DownloadResult(this.mUrl);
        result.retryMaxCount = maxRetryCount;
        // If cancelled before starting, only collectRequest runs, which may set state 4; no
        // network work is done.
        if (jc.isCancelled()) {
            collectRequest(jc, result, null);
            return result;
        }

        // check cache
        String path = null;
        if (callback != null) {
            path = callback.findCache(mUrl);
        }
        // A non-empty cached path counts as success, and that path is the result.
        if (!TextUtils.isEmpty(path)) {
            logInfo("DownloadTask", "find cache entry:" + path + " url:" + mUrl);
            result.setPath(path);
            result.getStatus().setSucceed();
            return result;
        }

        // let the job context interrupt the downloading,
        // if the job is canceled
        jc.setCancelListener(new PriorityThreadPool.CancelListener() {
            @Override
            public void onCancel() {
                DownloadTask.this.cancel();
            }
        });

        try {
            // prepare runs before registration, and registration comes before performDownload so
            // DownloadManager2 can reach onCancelled during the transfer; the finally block always
            // unregisters.
            prepare();
            DownloadManager2.register(this);
            performDownload(jc, result);

            // This check runs after performDownload, so with no network at this point a result
            // that has not succeeded is marked as failure code 6.
            if (!result.getStatus().isSucceed() && !NetworkUtil.isNetworkAvailable(mContext)) {
                this.active = false;
                result.getStatus().setFailed(6);
            }

            reportPending(jc);

            boolean performSpeedSample = false;

            //下载成功后对IP 和端口相关信息上报更新
            activeCount.decrementAndGet();
            // On success the primary strategy info is recorded. On failure, only the fallback
            // strategy info is recorded, and only when it exists; otherwise nothing is recorded.
            if (result.getStatus().isSucceed()) {
                DownloadGlobalStrategy.getInstance(mContext).recordResult(mContext, mUrl, urlHash, primaryStrategyInfo, result.getStatus().isSucceed());
            } else if (fallbackInfo != null && fallbackInfo.strategyInfo != null) {
                DownloadGlobalStrategy.getInstance(mContext).recordResult(mContext, mUrl, urlHash, fallbackInfo.strategyInfo, result.getStatus().isSucceed());
            }

            if (result.getStatus().isSucceed()) {
                SpeedMonitor speedMonitor = SpeedMonitor.getInstance();
                long size = result.getContent().size;
                long startTime = result.getProcess().startTime;
                long endTime = result.getProcess().endTime;
                // only downloads of at least 50KB are sampled
                if (size >= 51200L) {
                    SpeedMonitor.Sample sample = new SpeedMonitor.Sample();
                    sample.size = size;
                    // min and max keep the sample's start no later than its end, even if the
                    // process timestamps are out of order.
                    sample.startTime = SpeedMonitor.min(startTime, endTime);
                    sample.endTime = SpeedMonitor.max(startTime, endTime);
                    // Locking the shared samples list keeps the list, sampleCount and
                    // pendingSamples consistent when several tasks finish together.
                    synchronized (speedMonitor.samples) {
                        speedMonitor.samples.add(sample);
                        speedMonitor.sampleCount++;
                        // update the speed after every third sample
                        if (speedMonitor.pendingSamples++ >= 2) {
                            speedMonitor.pendingSamples = 0;
                            performSpeedSample = true;
                        }
                        if (performSpeedSample) {
                            speedMonitor.updateSpeed(5);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            logError("DownloadTask", "exception when execute DownloadTask. ", th);
        } finally {
            DownloadManager2.unregister(this);
        }

        // The subclass's extra message is attached to both success and failure here, but not on
        // the early cancel and cache-hit returns.
        result.setExtraMessage(getExtraMessage());
        return result;
    }

    protected final int getCacheLimit() {
        // With no callback the limit is 1.
        if (callback != null) {
            return callback.getCacheLimit();
        }
        return 1;
    }

    /**
     * resolves the given key through the callback, falling back to the key itself
     */
    protected final String resolveUrl(String key) {
        if (callback == null) {
            // For example, when resolveCachePath returns null or "", the key itself is returned
            // unchanged.
            return key;
        }
        String finalPath = callback.resolveCachePath(key);

        if (TextUtils.isEmpty(finalPath)) {
            finalPath = key;
        }

        return finalPath;
    }

    /**
     * collect the request for reporting
     * jc 当前执行任务的线程
     * result  http请求执行后的返回结果
     */
    protected final void collectRequest(PriorityThreadPool.JobContext jc, DownloadResult result, DownloadReport downloadReport) {
        //如果当前重发队列存在，并且线程外部cancel了，就置task状态为4
        if (retryQueue != null && jc.isCancelled()) {
            result.getStatus().state = 4;
        }

        //如果当前任务的线程已经cancel了，就不上报直接返回
        if (jc.isCancelled()) {
            return;
        }

        if (requestQueue != null) {
            // The item is taken from the queue's pool and kept in pendingReports until
            // reportPending runs after performDownload.
            RequestQueue.QueueItem item = requestQueue.obtainItem();
            pendingReports.add(item);
        }
    }

    private void reportPending(PriorityThreadPool.JobContext jc) {
        // Without a request queue, nothing is examined. Items are skipped while the task is still
        // active and its job is not cancelled.
        if (requestQueue == null) {
            return;
        }
        for (RequestQueue.QueueItem item : pendingReports) {
            if (active && !jc.isCancelled()) {
                continue;
            }
            int retCode = item.retCode;
        }
    }

    public void logError(String tag, String msg, Throwable e) {
        // Every log line is prefixed with this task's did so that lines from concurrent downloads
        // can be told apart.
        DownloadLog.error(tag, "[did=" + this.downloadId + "]" + msg, e);
    }

    public void logInfo(String tag, String msg) {
        DownloadLog.info(tag, "[did=" + this.downloadId + "]" + msg, null);
    }

    /**
     * Called in execute before registration and before performDownload.
     */
    protected abstract void prepare();

    /**
     * Must leave the outcome in result's status; execute reads isSucceed afterwards for the
     * network check, strategy recording and speed sampling.
     */
    public abstract void performDownload(PriorityThreadPool.JobContext jc, DownloadResult result);

    public void cancel() {

    }

    public String getExtraMessage() {
        return null;
    }

    public final class TaskException extends Exception {

    }

    /**
     * Returns true only after the body has been read to end of stream. It returns false when the
     * headers are rejected, the resume file is unknown, no path has room, the file cannot be
     * opened or the job is cancelled. Streams are closed here but the connection is not.
     */
    protected boolean download(HttpURLConnection connection, DownloadResult result, PriorityThreadPool.JobContext jc, int responseCode) throws Exception {
        // check whether the response is valid or not
        if (!readHeaders(connection, result, jc)) {
            return false;
        }

        long start = System.currentTimeMillis();
        boolean append;
        boolean tmpFile;

        //如果响应返回206，就是断点续传
        if (responseCode == 206) {
            //断点续传安全校验1
            if (resumeStrategy == null || TextUtils.isEmpty(resumeStrategy.resolveUrl(mUrl))) {
                logInfo("DownloadTask", "download response 206 but tmp file not exist.");
                return false;
            }

            //指定下载file路径为当时下到的tempfile，这样在下面io流拷贝会用到outputstrem的append操作，即继续续写到原有的path路径的文件
            result.setPath(resumeStrategy.resolveUrl(mUrl));
            append = true;
            tmpFile = false;
        } else {
            if (resumeStrategy != null) {
                // A 200 response for a URL that still has a resume path is reported to the
                // strategy through markHost(mUrl, true).
                if (!TextUtils.isEmpty(resumeStrategy.resolveUrl(mUrl)) && responseCode == 200) {
                    resumeStrategy.markHost(mUrl, true);
                }
            }

            // generate a file path for downloading
            final String fileName = String.valueOf((this.mUrl + System.currentTimeMillis()).hashCode() + System.currentTimeMillis());
            final String tmpPath = this.fileNamer.getPath(fileName);
            final String finalPath = this.fileNamer.buildPath(fileName, false);

            logInfo("DownloadTask", "download url = " + this.mUrl + ",path = " + tmpPath);

            // check the available disk space
            if (hasSpace(tmpPath, this.contentLength) && tmpFileAllowed) {
                //临时文件的priority高于最终落地文件
                result.setPath(tmpPath);
                tmpFile = true;
            } else if (!TextUtils.equals(tmpPath, finalPath)
                    && hasSpace(finalPath, this.contentLength)) {

                result.setPath(finalPath);
                tmpFile = false;
            } else {
                result.getStatus().setFailed(2);
                return false;
            }
            // append false makes the FileOutputStream truncate any file already at the chosen
            // path.
            append = false;
        }

        //获取一个8k缓存
        BufferPool.Buffer buffer = bufferPool.acquire();

        // When the server sends no length this is -1, and no progress is reported.
        long total = this.contentLength;

        InputStream is = null;
        OutputStream os = null;
        try {
            File file = new File(result.getPath());
            //创建和检查路径文件的父目录
            Utils.ensureFile(file, false);

            if (jc.isCancelled()) {
                return false;
            }

            is = connection.getInputStream();

            //注意这里的append具体在fileoutputstream
            try {
                os = new FileOutputStream(file, append);
            } catch (FileNotFoundException exception) {
                if (tmpFile) {
                    tmpFileAllowed = false;
                }
                result.getStatus().setFailed(13);
                return false;
            }

            // bytes already in the file when resuming
            long existingLength = file.length();
            long downloadLength = 0;
            int offset = 0;

            // read response data
            while (true) {
                // Reads fill the buffer from offset up to its end, so short network reads
                // accumulate into full 8 KB chunks. For example, reads of 5000 and then 3192 bytes
                // reach offset 8192 and trigger one write.
                int length = is.read(buffer.data, offset, 8192 - offset);

                //长度达到了指定长度，或者InputItam流已经到位置了，但是offset还有值，就需要把上次读的部分流还在offset位置上的buffer.data写进文件上
                boolean isEOF = false;
                if (length < 0) {
                    isEOF = true;
                }

                if (length > 0) {
                    offset += length;
                }

                int currentSize = offset;

                // A full buffer, or leftover bytes at end of stream, is flushed to the callback
                // cache first and then to the file; both receive the same bytes, and offset
                // restarts at 0.
                if ((currentSize == 8192)
                        || (isEOF && (currentSize > 0))) {
                    //把读取到的数据写入缓存
                    writeCache(key, buffer.data, offset);

                    //！！！！重要，把网络读取到的数据写入文件
                    os.write(buffer.data, 0, offset);

                    offset = 0;
                }

                // Math.max stops the -1 returned at end of stream from reducing the count.
                downloadLength += Math.max(length, 0);
                result.getContent().size = downloadLength;
                if (total > 0 && length > 0) {
                    // For example, with 1000 bytes already on disk, a content length of 5000 and
                    // 2000 bytes read so far, this reports (key, 6000, 3000, 2000).
                    reportProgress(key, total + existingLength, downloadLength + existingLength, downloadLength);
                }

                long end = System.currentTimeMillis();
                if (isEOF) {
                    // Elapsed time is measured from the end of the header check, not from the
                    // start of the request.
                    lastElapsedTime = end - start;
                    result.getContent().size = downloadLength;
                    break;
                }
            }
            return true;
        } finally {
            FileUtil.closeDataObject(is);
            FileUtil.closeDataObject(os);

            //注意：流都关闭了，但是connection没有关
            bufferPool.release(buffer);

            // The finished notification is sent only when a task monitor was supplied through
            // setup, and on every exit path, successful or not.
            if (null != taskMonitor) {
                DownloadManager2.notifyFinished();
            }
        }
    }

    /**
     * Copies the response metadata into the result and decides whether to read the body.
     * Not-modified responses, cancellation and a resume rejection return false without a status; a
     * callback rejection sets failure code 5.
     */
    protected boolean readHeaders(HttpURLConnection connection, DownloadResult processContext, PriorityThreadPool.JobContext jobContext) {
        // content length
        this.contentLength = connection.getContentLength();
        processContext.getContent().length = this.contentLength;
        processContext.getContent().realTotalSize = this.contentLength;

        // content type
        processContext.getContent().type = connection.getContentType();

        // encoding
        processContext.getContent().encoding = connection.getContentEncoding();

        //client ip
        String clientIp = connection.getHeaderField("Client-Ip");
        if (!TextUtils.isEmpty(clientIp)) {
            processContext.getContent().clientip = clientIp;
        }

        // modify time
        long modifiedTime = connection.getLastModified();

        if (modifiedTime > 0) {
            processContext.getContent().lastModified = modifiedTime;

            // if the data of last cached is the latest, we don't notify it again.
            if ((this.config.cacheModifiedTime > 0) && (modifiedTime <= this.config.cacheModifiedTime)) {
                return false;
            }
        }

        // error code reported by the DBProxy
        String dbproxyErrorCode = connection.getHeaderField("X-DBPROXY-ERR");

        // A value that does not parse is logged, and fdnErrorCode is left as it was.
        if (!TextUtils.isEmpty(dbproxyErrorCode)) {
            try {
                processContext.getContent().fdnErrorCode = Integer.parseInt(dbproxyErrorCode);
            } catch (Exception e) {
                DownloadLog.error("DownloadTask", "FreeFlow parse error cdncode", e);
            }
        }

        String size = connection.getHeaderField("Size");
        if (!TextUtils.isEmpty(size)) {
            try {
                this.headerSize = Long.parseLong(size);
                processContext.getContent().realsize = this.headerSize;
            } catch (Throwable e) {
                DownloadLog.error("DownloadTask", "size parse error", e);
            }
        } else {
            this.headerSize = -1;
            processContext.getContent().realsize = this.headerSize;
        }

        // check whether the thread is cancelled or not
        if (jobContext.isCancelled()) {
            return false;
        }

        // check Cache-Control/no-cache
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        // Only a list entry that equals no-cache, ignoring case, sets noCache; an entry such as
        // "no-cache, no-store" does not match.
        List<String> cacheControls = headerFields.get("Cache-Control");
        if (cacheControls != null) {
            Iterator<String> it = cacheControls.iterator();
            while (it.hasNext()) {
                String cacheControl = it.next();
                if (cacheControl != null && "no-cache".equalsIgnoreCase(cacheControl)) {
                    processContext.getContent().noCache = true;
                    break;
                }
            }
        }

        // check whether the thread is cancelled or not
        if (jobContext.isCancelled()) {
            return false;
        }

        // callback
        boolean result = true;

        // Without a callback, every response passes validation.
        if (callback != null) {
            result = callback.validate(processContext, connection);
        }

        if (!result) {
            processContext.getStatus().setFailed(5);
            return false;
        }

        // When the resume strategy rejects the connection, the host is marked through
        // markHost(mUrl, true) and the body is not read.
        if ((resumeStrategy != null) && !resumeStrategy.shouldRetry(mUrl, urlHash, connection)) {
            logInfo("DownloadTask", "resume break point download response not valid.");
            resumeStrategy.markHost(mUrl, true);
            return false;
        }
        return true;
    }

    protected final void reportProgress(String url, long totalSize, long currentOffset, long currentDownloadSize) {
        // Both helpers do nothing when no callback was set.
        if (this.callback != null) {
            this.callback.reportProgress(url, totalSize, currentOffset, currentDownloadSize);
        }
    }

    protected final void writeCache(String url, byte[] buffer, int length) {
        if (this.callback == null) {
            return;
        }

        this.callback.writeCache(url, buffer, length);
    }

    /**
     * check whether the available disk space is enough to download the given data
     *
     * @param path the path where will writing the data
     * @param size the number of bytes to hold
     * @return true, if the available disk space is enough
     */
    protected boolean hasSpace(String path, long size) {
        if (TextUtils.isEmpty(path))
            return false;

        try {
            File file = new File(path);
            if (!Utils.ensureFile(file, true)) {
                return false;
            }
            fileNamer.hasFile(file.getName());

            // whether has enough space to hold the downloaded data
            if (size <= 0) {
                return true;
            }

            // find an existing file to checking whether rest disk space is enough
            while (!file.exists()) {
                file = file.getParentFile();
            }

            StatFs stat = new StatFs(file.getAbsolutePath());

            // Casting to long keeps blocks times block size from overflowing int. The check is
            // strict: 1000 blocks of 4096 bytes (4,096,000) is enough for 3,000,000 bytes but not
            // for 4,096,000.
            if ((((long) stat.getAvailableBlocks()) * stat.getBlockSize()) > size) {
                return true;
            }
        } catch (IOException e) {

        }
        return false;
    }

    @Override
    public final void onCancelled() {
        this.active = false;
    }

    /**
     * Supplies the cache lookup, cache path resolution, cache writes, progress, the proxy and
     * response validation. Every use in this class is skipped when no callback is set.
     */
    public interface Callback {

        /**
         * 检查指定的URL是否在缓存中
         */
        String findCache(String url);

        String resolveCachePath(String url);

        /**
         * 向缓存写入数据
         */
        void writeCache(String url, byte[] buffer, int size);

        int getCacheLimit();

        /**
         * 报告进度
         */
        void reportProgress(String url, long totalSize, long currentSize,
                            long bytes);

        //获取代理
        Proxy getProxy();

        /**
         * 验证该Http请求的返回数据合法性
         */
        boolean validate(DownloadResult result, HttpURLConnection conn);
    }

    static final class Utils {
        private static final Random random = new Random();

        public static int hashOf(Object... objects) {
            // Only the first two arguments are combined (31-based, null skipped), so calling it
            // with fewer than two arguments throws ArrayIndexOutOfBoundsException. A random int is
            // added, so equal inputs usually give different values.
            int result = 17;

            for (int i = 0; i < 2; i++) {
                Object object = objects[i];

                if (object != null) {
                    result = (result * 31) + object.hashCode();
                }
            }

            return (result * 31) + random.nextInt();
        }

        /**
         * make sure the parent directory of the given file exists, deleting the file itself if requested.
         */
        public static synchronized boolean ensureFile(File f, boolean checkLength) throws IOException {
            try {
                File parent = f.getParentFile();
                if (parent.exists() && parent.isFile()) {
                    FileDeleter.delete(parent);
                }
                if (!parent.exists() && !parent.mkdirs()) {
                    return false;
                }

                if (checkLength && f.exists()) {
                    FileDeleter.delete(f);
                }
            } catch (Throwable error) {
                DownloadLog.error("DownloadTask", "failed to ensureFile", error);
                return false;
            }
            return true;
        }
    }
}
