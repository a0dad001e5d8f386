/*
 * Queues downloads on a pool and tracks each one by its urlKey, or by its URL when urlKey is
 * empty, so cancel and abort can find it. The worker calls run, which calls once for each try and
 * reuses one DownloadResult across all tries. Each try picks a start byte, opens the connection
 * through open, sizes the resource through totalSize and copies the body block by block into a
 * file from openFile. Cancelling sets flags in the shared Running entry, which the copy loop and
 * the retry loop check, and interrupts the worker through its Future. The pools are made on the
 * first start unless init ran first.
 */
package com.tencent.qqmusic.qzdownloader.downloader;

import android.text.TextUtils;

import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder;
import com.tencent.qqmusic.qzdownloader.QzDownloaderConfig;
import com.tencent.qqmusic.qzdownloader.downloader.strategy.StrategySelector;
import com.tencent.qqmusic.qzdownloader.module.log.DownloadLog;
import com.tencent.qqmusic.qzdownloader.module.log.api.HttpConfigurator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Downloads over HTTP into files. A normal download resumes a file that is already partly there
 * with a byte range from its end; a stream-mode download fetches the configured range (range, and
 * downloadSize bytes from it) into the config's fileName. Failed tries are tried again as the
 * config's retry strategy says, waiting twice as long each time. Callbacks run on the download
 * thread: start, progress per block, then success or failure.
 */
public class Downloader {
    private static final String TAG = "Downloader";
    /**
     * Each read fills up to 8 KB, and every read sends one progress callback.
     */
    private static final int BLOCK = 8 * 1024;

    /** How a download is run. */
    public enum RequestMode {
        Normal,
        StreamMode
    }

    /** Hears how one download goes. */
    public abstract static class DownloadCallback {
        public void onStart(String url) {
        }

        /**
         * total is the resource length, or -1 when it is unknown. soFar counts from byte 0 of the
         * resource, and portSoFar counts only the bytes written in this try.
         */
        public void onDownloadProgress(String url, long total, long soFar, long portSoFar) {
        }

        public abstract void onDownloadSucceed(String url, DownloadResult result);

        public abstract void onDownloadFailed(String url, DownloadResult result);

        /**
         * Called by cancel on the caller's thread, and only when cancel is given a callback.
         */
        public void onDownloadCanceled(String url) {
        }
    }

    private final String name;
    /**
     * Live downloads by key. A finished task removes only its own entry.
     */
    private final Map<String, Running> running = new ConcurrentHashMap<>();
    private ExecutorService normalPool;
    private ExecutorService highPool;
    private UrlNameResolver urlNameResolver;
    private StrategySelector strategySelector;
    /**
     * When off, no Range header is sent. Normal downloads then restart from byte 0, and stream
     * mode drops its leading range bytes on the client.
     */
    private boolean supportRange = true;

    public Downloader(String name) {
        this.name = name;
    }

    public void setUrlNameResolver(UrlNameResolver resolver) {
        this.urlNameResolver = resolver;
    }

    public void setStrategySelector(StrategySelector selector) {
        this.strategySelector = selector;
    }

    /**
     * Makes the download threads: two for normal and two for high priority work.
     *
     * @param supportRange resume partial files and honour stream ranges with byte ranges
     * @param executor     runs every download when given, instead of the downloader's threads
     * @param verbose      logs each block
     */
    public synchronized void init(boolean supportRange, ExecutorService executor, boolean verbose) {
        this.supportRange = supportRange;
        this.verbose = verbose;
        // A given executor serves both priorities. Otherwise the two pools are made only once, so
        // calling init again keeps the existing threads.
        if (executor != null) {
            normalPool = executor;
            highPool = executor;
        } else if (normalPool == null) {
            normalPool = Executors.newFixedThreadPool(2, r -> new Thread(r, name + "-normal"));
            highPool = Executors.newFixedThreadPool(2, r -> new Thread(r, name + "-high"));
        }
    }

    /**
     * Set by init. When true, once logs progress after every block.
     */
    private boolean verbose;

    public void start(DownloadConfig config, boolean highPriority) {
        ExecutorService pool;
        // Locked so that two first calls cannot each make their own pools.
        synchronized (this) {
            if (normalPool == null) {
                init(true, null, false);
            }
            pool = highPriority ? highPool : normalPool;
        }
        String key = key(config.url, config.urlKey);
        Running task = new Running(config);
        // A second start under the same key replaces this entry, so cancel and abort then reach
        // only the newer task.
        running.put(key, task);
        task.future = pool.submit(() -> {
            try {
                run(config, task);
            } finally {
                // The two-argument remove drops the entry only while it still maps to this task,
                // so a newer task under the same key stays reachable.
                running.remove(key, task);
            }
        });
    }

    /** Downloads url to savePath (its file name from the URL when savePath is a folder). */
    public boolean downloadFile(String url, String savePath, boolean highPriority, DownloadCallback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            return false;
        }
        String path = savePath;
        File f = new File(savePath);
        if (f.isDirectory()) {
            String fileName = urlNameResolver != null ? urlNameResolver.resolveName(url) : new File(url).getName();
            path = new File(f, fileName).getPath();
        }
        // replaceExisting is false here, so a partial file already on disk is resumed when ranges
        // are supported.
        start(new DownloadConfig(url, new String[]{path}, false, callback), highPriority);
        return true;
    }

    /** Stops the download and tells its callback it was canceled. */
    public void cancel(String url, String urlKey, DownloadCallback callback) {
        Running task = running.remove(key(url, urlKey));
        if (task != null) {
            // With a callback, onDownloadCanceled is sent here and run stays quiet. Without one, a
            // task that already started reports the cancel through the config's callback as a
            // failure with FAIL_CANCELED.
            task.silent = callback != null;
            task.canceled = true;
            if (task.future != null) {
                // The interrupt ends a retry wait, and the canceled flag stops the copy loop
                // between reads.
                task.future.cancel(true);
            }
            if (callback != null) {
                callback.onDownloadCanceled(url);
            }
        }
    }

    /** Stops the download without a word to its callback. */
    public void abort(String url, String urlKey) {
        Running task = running.remove(key(url, urlKey));
        if (task != null) {
            task.canceled = true;
            task.silent = true;
            if (task.future != null) {
                task.future.cancel(true);
            }
        }
    }

    private static String key(String url, String urlKey) {
        return TextUtils.isEmpty(urlKey) ? url : urlKey;
    }

    private void run(DownloadConfig config, Running task) {
        String path = config.requestMode == RequestMode.StreamMode ? config.fileName
                : (config.paths != null && config.paths.length > 0 ? config.paths[0] : null);
        DownloadResult result = new DownloadResult(config.url, path);
        DownloadCallback callback = config.callback;
        if (callback != null) {
            callback.onStart(config.url);
        }
        // A retry count of 3 gives 4 tries, and a negative count still gives one try.
        int tries = 1 + Math.max(0, config.retryStrategy != null ? config.retryStrategy.retryCount : 0);
        long wait = config.retryStrategy != null ? config.retryStrategy.exponentialBackoffTime : 0;
        for (int i = 0; i < tries && !task.canceled; i++) {
            if (i > 0 && wait > 0) {
                try {
                    // The wait doubles with each retry: with a wait of 1000 ms, try 2 waits 1000,
                    // try 3 waits 2000 and try 4 waits 4000. An interrupt here, as from cancel,
                    // ends the retries.
                    Thread.sleep(wait << (i - 1));
                } catch (InterruptedException e) {
                    break;
                }
            }
            // Stops on success, or on a failure that another try would not change.
            if (once(config, path, result, task) || !retryable(result)) {
                break;
            }
            DownloadLog.warn(TAG, "[run] try " + (i + 1) + " failed: " + result.getStatus().getFailReason() + " " + config.url);
        }
        // A cancel overrides whatever the last try set, even a success.
        if (task.canceled) {
            result.getStatus().setFailed(DownloadResult.FAIL_CANCELED);
            if (task.silent || callback == null) {
                return;
            }
        }
        if (callback == null) {
            return;
        }
        if (result.getStatus().isSucceed()) {
            callback.onDownloadSucceed(config.url, result);
        } else {
            callback.onDownloadFailed(config.url, result);
        }
    }

    private static boolean retryable(DownloadResult result) {
        int status = result.getStatus().httpStatus;
        // Network failures, including a body that ended short, are retried, and so is any status
        // of 500 or more. Other HTTP errors end the loop.
        return result.getStatus().getFailReason() == DownloadResult.FAIL_NETWORK || status >= 500;
    }

    /** One try; true when the wanted bytes are all in the file. */
    private boolean once(DownloadConfig config, String path, DownloadResult result, Running task) {
        File file = path == null ? null : new File(path);
        boolean stream = config.requestMode == RequestMode.StreamMode;
        long from;
        // Stream mode always starts at its configured range. A normal download resumes from the
        // length of the existing file, so 3000 bytes on disk gives a request from byte 3000;
        // otherwise it starts at 0.
        if (stream) {
            from = config.range;
        } else if (file != null && file.exists() && supportRange && !config.replaceExisting) {
            from = file.length();
        } else {
            from = 0;
        }
        HttpURLConnection c = null;
        try {
            c = open(config, from, stream);
            int code = c.getResponseCode();
            result.getStatus().httpStatus = code;
            result.getContent().type = c.getContentType();
            // A 416 on a resume means no bytes lie past the end of the file, so the file is taken
            // as complete and its own length becomes the total.
            if (code == 416 && !stream && from > 0) {
                // the file is already whole
                result.getContent().realTotalSize = from;
                result.getStatus().setSucceed();
                return true;
            }
            // Any other status keeps the headers and about 4 KB of the error body for the caller,
            // then fails with FAIL_HTTP.
            if (code != 200 && code != 206) {
                result.getContent().headerOnError = String.valueOf(c.getHeaderFields());
                result.getContent().contentOnError = readError(c);
                result.getStatus().setFailed(DownloadResult.FAIL_HTTP);
                return false;
            }
            long total = totalSize(c, code, from);
            result.getContent().realTotalSize = total;
            result.getContent().serverCheck = c.getHeaderField("X-Check");
            result.getContent().serverMD5 = c.getHeaderField("Content-MD5");
            // a server that ignores the range sends the whole resource from byte 0
            long writeAt = from;
            // A 206 body begins at from, but a 200 body begins at byte 0, so its first from bytes
            // are read and dropped. For example, resuming at 3000 against a 200 reply discards
            // 3000 bytes, then writes from offset 3000.
            long skip = code == 206 ? 0 : from;
            // In stream mode with a downloadSize of 500, at most 500 bytes are written; otherwise
            // there is no cap.
            long limit = stream && config.downloadSize > 0 ? config.downloadSize : Long.MAX_VALUE;
            long got = 0;
            long written = 0;
            try (InputStream in = c.getInputStream();
                 RandomAccessFile out = file == null ? null : openFile(file, writeAt == 0 && skip == 0 && !stream)) {
                if (out != null) {
                    out.seek(stream ? from : writeAt);
                }
                byte[] buf = new byte[BLOCK];
                int n;
                while (written < limit && (n = in.read(buf)) > 0) {
                    // A cancel seen between reads returns false at once; the streams then close
                    // and the finally block drops the connection.
                    if (task.canceled) {
                        return false;
                    }
                    got += n;
                    int off = 0;
                    // Skipping can span several blocks, and only the part of a block after the
                    // skipped bytes is written.
                    if (skip > 0) {
                        int s = (int) Math.min(skip, n);
                        skip -= s;
                        off = s;
                    }
                    // Clipped so that the last block never writes past the cap.
                    int len = (int) Math.min(n - off, limit - written);
                    if (len > 0 && out != null) {
                        out.write(buf, off, len);
                    }
                    written += Math.max(0, len);
                    if (config.callback != null) {
                        // Progress goes out after every read, even a read whose bytes were all
                        // skipped.
                        config.callback.onDownloadProgress(config.url, total, from + written, written);
                    }
                    if (verbose) {
                        DownloadLog.verbose(TAG, "[once] " + (from + written) + "/" + total + " " + config.url);
                    }
                }
            }
            // size counts every byte received, skipped ones included, while writesize counts only
            // the bytes written.
            result.getContent().size = got;
            result.getContent().writesize = written;
            // Stream example: with range 1000, downloadSize 500 and total 1200, the try needs
            // min(500, 200) = 200 bytes; with downloadSize 0 it must reach the total. A normal
            // download must reach the total, or just the end of the stream when the total is -1.
            boolean whole = stream ? (config.downloadSize <= 0 ? from + written >= total : written >= Math.min(config.downloadSize, total - from))
                    : from + written >= total || total < 0;
            if (whole) {
                result.getStatus().setSucceed();
            } else {
                // A short body counts as a network failure, so it is retried, and the next try of
                // a normal download resumes from the longer file.
                result.getStatus().setFailed(DownloadResult.FAIL_NETWORK);
            }
            return whole;
        } catch (IOException e) {
            DownloadLog.error(TAG, "[once] failed: " + config.url, e);
            // A no-space error while a file is in use counts as a file failure, which is not
            // retried. Every other I/O error counts as a network failure.
            result.getStatus().setFailed(file != null && e.getMessage() != null && e.getMessage().contains("ENOSPC")
                    ? DownloadResult.FAIL_FILE : DownloadResult.FAIL_NETWORK);
            return false;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private HttpURLConnection open(DownloadConfig config, long from, boolean stream) throws IOException {
        HttpConnectionBuilder builder = new HttpConnectionBuilder();
        builder.url = config.url;
        // A timeout of 0 or less, including the -1 default, leaves the builder's own value in
        // place.
        if (config.conTimeout > 0) {
            builder.timeout.connection = config.conTimeout;
        }
        if (config.soTimeout > 0) {
            builder.timeout.read = config.soTimeout;
        }
        // The app's configurator runs first, and the config's own headers are added after it.
        HttpConfigurator configurator = QzDownloaderConfig.getHttpConfigurator();
        if (configurator != null) {
            configurator.applyTo(builder);
        }
        builder.header.addAll(config.getHeader());
        // Example: a stream from byte 1000 with a downloadSize of 500 sends bytes=1000-1499, and
        // with a downloadSize of 0 it sends bytes=1000-.
        if (supportRange && (from > 0 || stream)) {
            String end = stream && config.downloadSize > 0 ? String.valueOf(from + config.downloadSize - 1) : "";
            builder.header.set("Range", "bytes=" + from + "-" + end);
        }
        try {
            return builder.build("GET");
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static long totalSize(HttpURLConnection c, int code, long from) {
        String range = c.getHeaderField("Content-Range");
        // A 206 with a Content-Range such as bytes 3000-9999/10000 gives 10000. An unreadable
        // total after the slash falls back to Content-Length.
        if (code == 206 && range != null && range.lastIndexOf('/') > 0) {
            try {
                return Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        long length = c.getContentLengthLong();
        // On a 206, Content-Length counts only the part sent, so the start byte is added to it. A
        // result of -1 means the length is unknown.
        return length < 0 ? -1 : (code == 206 ? from + length : length);
    }

    private static RandomAccessFile openFile(File file, boolean truncate) throws IOException {
        File parent = file.getParentFile();
        // Missing parent folders are made first, and "rw" mode creates the file if it is absent.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can't make " + parent);
        }
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        if (truncate) {
            out.setLength(0);
        }
        return out;
    }

    private static String readError(HttpURLConnection c) {
        try (InputStream in = c.getErrorStream()) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            // Reads 1 KB blocks until the stream ends or at least 4096 bytes are held, then
            // decodes them as UTF-8. Any read error gives null.
            while ((n = in.read(b)) > 0 && out.size() < 4096) {
                out.write(b, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The caller's thread sets the flags in cancel and abort while the worker checks them, which
     * is why the fields are volatile.
     */
    private static final class Running {
        final DownloadConfig config;
        volatile Future<?> future;
        volatile boolean canceled;
        /**
         * When set, run sends no final callback after a cancel.
         */
        volatile boolean silent;

        Running(DownloadConfig config) {
            this.config = config;
        }
    }
}
