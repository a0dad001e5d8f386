/*
 * Streams an HTTP response body into a local file, placing it at the offset given by the
 * response's Content-Range header so a partial range lands in the right place. download first
 * calls readHeaders, which fills the DownloadResult content fields and the range and size fields.
 * It then rejects page-like content types, checks free space, opens the file and copies the body
 * in 8192-byte chunks, reporting progress after each chunk. When the whole file is present it can
 * compare the file's MD5 with a server header. Every logInfo and logError line is also kept, with
 * a timestamp, in a buffer that getExtraMessage returns.
 */
package com.tencent.qqmusic.qzdownloader.downloader.impl;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.file.FileUtil;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;
import com.tencent.qqmusic.qzdownloader.buffer.BufferPool;
import com.tencent.qqmusic.qzdownloader.downloader.Downloader;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;
import com.tencent.qqmusic.qzdownloader.downloader.queue.RequestQueue;
import com.tencent.qqmusic.qzdownloader.downloader.strategy.ConnectionListener;
import com.tencent.qqmusic.qzdownloader.downloader.strategy.IpConfigStrategy;
import com.tencent.qqmusic.qzdownloader.downloader.strategy.PortConfigStrategy;
import com.tencent.qqmusic.qzdownloader.module.cache.FileCache;
import com.tencent.qqmusic.qzdownloader.module.log.DownloadLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 加载带有Range, Client-Ip和Server头的task
 *
 */
final public class StreamDownloadTask extends FastDownloadTask {

    private static final String TAG = "StreamDownloadTask";

    /**
     * Start offset parsed from Content-Range; readHeaders resets it to -1 on each call, and
     * download then treats any value of 0 or less as writing from offset 0.
     */
    private long rangeStart;
    /**
     * Only logged; nothing in this class uses the parsed end offset otherwise.
     */
    private long rangeEnd;
    /**
     * When non-zero, download takes it as the full file size instead of the oldFileSize +
     * contentLength estimate.
     */
    private long rangeTotal;

    // 额外数据，记录子日志
    private final StringBuffer extraMessageBuffer = new StringBuffer();

    public StreamDownloadTask(Context context, String url, String path, boolean flag) {
        super(context, url, path, flag);
    }

    @Override
    public final void prepare(Callback callback, IpConfigStrategy ipStrategyRaw,
                        IpConfigStrategy ipStrategyFallback, PortConfigStrategy portStrategy,
                        ConnectionListener connectionListener, RequestQueue primaryQueue, RequestQueue secondaryQueue,
                        Downloader.DownloadListener listener, FileCache cache) {
        super.prepare(callback, ipStrategyRaw, ipStrategyFallback, portStrategy, connectionListener, primaryQueue,
                secondaryQueue, listener, cache);
        // Runs after super.prepare, so it replaces whatever resumeStrategy the base setup left.
        // The write offset then comes only from Content-Range.
        this.resumeStrategy = null;
    }

    @Override
    final protected boolean readHeaders(HttpURLConnection conn, DownloadResult result,
                                        PriorityThreadPool.JobContext jc) {
        // getContentLength returns an int, and -1 when the length is unknown; hasSpace accepts any
        // size of 0 or less without checking the disk.
        this.contentLength = conn.getContentLength();
        result.getContent().length = this.contentLength;

        result.getContent().type = conn.getContentType();
        result.getContent().encoding = conn.getContentEncoding();
        result.getContent().clientip = conn.getHeaderField("Client-Ip");
        result.getContent().serverCheck = conn.getHeaderField("Server-Check");
        logInfo(TAG, "server check:" + result.getContent().serverCheck);
        result.getContent().serverMD5 = conn.getHeaderField("Server-md5");
        logInfo(TAG, "server md5:" + result.getContent().serverMD5);

        // 检查是否范围请求
        this.rangeStart = -1;
        // For example, "bytes 100-199/1000" gives rangeStart 100, rangeEnd 199 and rangeTotal
        // 1000.
        final String contentRange = conn.getHeaderField("Content-Range");
        if (!TextUtils.isEmpty(contentRange)) {
            Matcher m = Pattern.compile("(\\d+)-(\\d+)\\/(\\d+)").matcher(contentRange);
            if (m.find()) {
                this.rangeStart = Long.parseLong(m.group(1));
                this.rangeEnd = Long.parseLong(m.group(2));
                this.rangeTotal = Long.parseLong(m.group(3));
                logInfo(TAG, "get range start:" + this.rangeStart + " end:" + this.rangeEnd + " total:"
                        + this.rangeTotal);
            }
        }

        // 读取Size头中的文件大小
        final String headerSizeString = this.httpConnection.getHeaderField("Size");
        // A missing Size header sets headerSize and realsize to -1, while a value that fails to
        // parse is only logged and leaves both as they were.
        if (!TextUtils.isEmpty(headerSizeString)) {
            try {
                this.headerSize = Long.parseLong(headerSizeString);
                result.getContent().realsize = this.headerSize;
            } catch (Throwable e) {
                DownloadLog.e(TAG, "size parse error", e);
            }
        } else {
            this.headerSize = -1;
            result.getContent().realsize = this.headerSize;
        }
        // Returning false on cancel makes download stop before it touches the file.
        return !jc.isCancelled();
    }

    @SuppressWarnings("resource")
    @Override
    final protected boolean download(HttpURLConnection conn, DownloadResult result, PriorityThreadPool.JobContext jc,
                                     int bufSize) throws Exception {
        if (jc.isCancelled()) {
            return false;
        }
        if (!readHeaders(conn, result, jc)) {
            return false;
        }

        final long startTime = System.currentTimeMillis();

        // tag is used as the save path for the file written below.
        if (TextUtils.isEmpty(this.tag)) {
            logInfo(TAG, "empty savepath");
            return false;
        } else {
            final String url = result.getUrl();
            String host = "";
            if (primaryStrategyInfo != null && primaryStrategyInfo.getIPInfo() != null) {
                host = primaryStrategyInfo.getIPInfo().ip;
            }
            final String clientIp = result.getContent().clientip;
            logInfo(TAG, new StringBuilder().append("save path to ").append(this.tag).append(", url: ").append(url)
                    .append(", clientIp: ").append(clientIp).append(", urlIp: ").append(host).toString());
        }

        // 检查ContentType
        final String type = result.getContent().type;
        // Empty, HTML and WAP content types are taken as an error page rather than file data and
        // fail with code 5.
        if (TextUtils.isEmpty(type) || type.contains("text/html") ||
                type.contains("text/vnd.wap.wml") || type.contains("application/vnd.wap.wmlc")) {
            result.getStatus().setFailed(5);
            return false;
        }

        // 检查空间
        if (!hasSpace(this.tag, this.contentLength)) {
            result.getStatus().setFailed(2);
            return false;
        }

        result.setPath(this.tag);
        final BufferPool.Buffer buffer = this.bufferPool.acquire();
        final long targetSize = this.contentLength;
        final File file = new File(this.tag);
        // The buffer is released here by hand because the try/finally that normally releases it
        // has not begun yet.
        if (!Utils.ensureFile(file, false)) {
            this.bufferPool.release(buffer);
            result.getStatus().setFailed(13);
            return false;
        }
        RandomAccessFile fileWriter = null;
        InputStream is = null;
        long writeByteCount = 0;
        int readCount = 0;
        try {
            is = conn.getInputStream();
            try {
                // On this failure the finally block still closes the input stream and releases the
                // buffer.
                fileWriter = new RandomAccessFile(file, "rw");
            } catch (FileNotFoundException e) {
                result.getStatus().setFailed(13);
                return false;
            }

            // 前置判断
            long oldFileSize = file.length();
            // With no usable range, the existing file length is ignored and writing starts at
            // offset 0, so startWritePos always ends up equal to rangeStart.
            if (this.rangeStart <= 0) {
                this.rangeStart = 0;
                oldFileSize = 0;
            }

            // For example, with rangeTotal 1000 the total is 1000. With no range header and
            // contentLength 500, rangeTotal keeps the 0 it starts at, oldFileSize was set to 0
            // above, and the total is 500.
            final long totalSize = this.rangeTotal != 0 ? this.rangeTotal : oldFileSize + targetSize;
            final long curTotalSize = totalSize;

            // 从rangeStart开始写
            long startWritePos;
            if (this.rangeStart > 0) {
                startWritePos = this.rangeStart;
                logInfo(TAG, "[handleResponse] use rangeStart: " + startWritePos);
            } else {
                startWritePos = oldFileSize;
                logInfo(TAG, "[handleResponse] use cachesize: " + startWritePos);
            }

            // 文件长度短于range请求，需要继续下载
            if (oldFileSize < this.rangeStart) {
                // If the file is 50 bytes long and rangeStart is 100, the file is first lengthened
                // to 100 bytes so the write starts exactly at the range offset.
                fileWriter.setLength(this.rangeStart);
                fileWriter.seek(this.rangeStart);
                logInfo(TAG, "reset file length from " + oldFileSize + " to:" + this.rangeStart);
            } else if (oldFileSize >= this.rangeStart) {
                fileWriter.seek(this.rangeStart);
                logInfo(TAG, "seek file start to:" + this.rangeStart);
            }

            logInfo(TAG, "start write from:" + this.rangeStart + " size:" + this.contentLength + " target size:"
                    + this.targetFileSize);
            result.getContent().realTotalSize = curTotalSize;

            // 通过cancel事件标记是否取消了下载
            boolean cancel = false;

            // 写文件过程
            boolean eof = false;
            int readByteCount = 0;
            int pos = 0;
            // pos carries a partly filled buffer across reads. The read asks only for 8192 - pos
            // bytes, so buffer.data must hold at least 8192 bytes.
            do {
                if (jc.isCancelled()) {
                    cancel = true;
                    break;
                }
                // 读取从inputStream读数据
                readByteCount = is.read(buffer.data, pos, 8192 - pos);
                // read returns -1 at end of stream; it is clamped to 0 so pos never goes down.
                eof = (readByteCount < 0);
                readByteCount = Math.max(readByteCount, 0);
                if (readByteCount > 0) {
                    pos += readByteCount;
                }
                readCount++;

                // Data is flushed when the buffer is full or when the stream ends with data left.
                // For example, reads of 3000 and 5192 bytes flush one 8192-byte chunk, while a
                // final read of 100 bytes followed by -1 flushes those 100 bytes.
                if (pos == 8192 || (eof && pos > 0)) {
                    writeCache(this.key, buffer.data, pos);
                    fileWriter.write(buffer.data, 0, pos);

                    writeByteCount += pos;
                    // downloadOffset is the absolute file position: rangeStart 100 plus 8192 bytes
                    // written gives 8292.
                    this.downloadOffset = (writeByteCount + startWritePos);
                    result.getContent().writesize += pos;
                    result.getContent().size = writeByteCount;
                    reportProgress(this.key, totalSize, this.downloadOffset, result.getContent().writesize);

                    pos = 0;
                }
                result.getContent().size = writeByteCount;
            } while (!eof);

            // On cancel, bytes still held in the buffer are never written, and the file keeps only
            // the chunks already flushed.
            if (cancel) {
                logInfo(TAG, "cancel write file");
                return false;
            }

            logInfo(TAG, "eof readByteCount:" + readByteCount);
            this.lastElapsedTime = System.currentTimeMillis() - startTime;
            // 保存文件大小
            result.getContent().size = writeByteCount;

            // 校验整个文件的hash值
            if (config.checkHash && totalSize == (startWritePos + writeByteCount)
                    && !TextUtils.isEmpty(result.getContent().serverMD5)) {
                // The hash is checked only if config.checkHash is set, the server sent an MD5, and
                // the bytes written reach totalSize exactly. An empty local hash skips the
                // comparison.
                String hashValue = FileUtil.getMD5EncryptedString(file);
                if (!TextUtils.isEmpty(hashValue)) {
                    if (!hashValue.equals(result.getContent().serverMD5)) {
                        logInfo(TAG, "local file hash mismatch:" + hashValue);
                        // A mismatch is thrown as TaskException instead of returning false, so the
                        // caller gets it as an exception.
                        throw new TaskException();
                    }
                }
            }

            return true;
        } finally {
            // Runs on every exit from the try, including returns and exceptions, so the stream and
            // file are closed and the pooled buffer goes back once.
            FileUtil.closeDataObject(is);
            FileUtil.closeDataObject(fileWriter);
            this.bufferPool.release(buffer);
            logInfo(TAG, "finish write total:" + this.contentLength + " real write:" + writeByteCount + " read count:"
                    + readCount);
        }
    }

    @Override
    protected final boolean hasSpace(String path, long byteSize) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        try {
            File target = new File(path);

            // A size of 0 or less means the length is unknown, so the download is allowed without
            // a disk check.
            if (byteSize <= 0) {
                return true;
            } else {
                // Walks up to the nearest existing ancestor folder so StatFs gets a real path. If
                // no ancestor exists, getParentFile gives null, the next exists() call throws, and
                // the catch returns false.
                while (!target.exists()) {
                    // 文件不存在，则检测它的文件夹
                    target = target.getParentFile();
                }

                // 获得SD卡空间的大小
                StatFs statFs = new StatFs(target.getAbsolutePath());
                // Casting to long before multiplying keeps large card sizes from overflowing int
                // arithmetic.
                long availSpace = (long)statFs.getAvailableBlocks() * statFs.getBlockSize();
                // The free space must be strictly greater than the size, so exactly equal space
                // fails.
                if (availSpace > byteSize) {
                    return true;
                }

                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final void logError(String tag, String msg, Throwable tr) {
        super.logError(tag, msg, tr);
        // StringBuffer is synchronized, so log lines from different threads can be appended
        // without extra locking.
        extraMessageBuffer.append(timestamp()).append(":").append(msg).append(",Exception:").append(tr).append("\n");
    }

    @Override
    public final void logInfo(String tag, String msg) {
        super.logInfo(tag, msg);
        extraMessageBuffer.append(timestamp()).append(":").append(msg).append("\n");
    }

    private static String timestamp() {
        // A new SimpleDateFormat is made on each call; that class is not thread-safe, so one
        // shared instance could not be used from several threads.
        Date date = new Date();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return df.format(date);
    }

    @Override
    public final String getExtraMessage() {
        // Returns every line logged through this task so far, oldest first.
        return extraMessageBuffer.toString();
    }
}
