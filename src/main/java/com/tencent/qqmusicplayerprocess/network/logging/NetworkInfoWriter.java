/*
 * Records network requests, their errors and their responses into a per-day text file under
 * Cyclone.env.logDir. enqueue posts each record to a private HandlerThread. There, push serializes
 * the record into a shared StringBuffer and returns it to the RequestRecord pool. flush appends
 * the buffer to the file once it passes 51200 characters, or whenever flush is called directly.
 * The constructor also queues clear, which deletes log files dated more than five days before
 * today; message codes 1, 2 and 3 select push, flush and clear.
 */
package com.tencent.qqmusicplayerprocess.network.logging;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.media.cyclone.Cyclone;
import com.media.cyclone.CycloneLog;
import com.tencent.qqmusic.module.common.file.FileUtil;
import com.tencent.qqmusic.module.common.url.UrlUtil;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem;
import com.tencent.qqmusiccommon.cgiconfig.CgiUrl;
import com.tencent.qqmusicplayerprocess.network.base.NetworkException;
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse;
import com.tencent.qqmusicplayerprocess.network.base.Request;
import com.tencent.qqmusicplayerprocess.network.sign.ModuleRequest;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.zip.Deflater;

public final class NetworkInfoWriter {
    /**
     * Text not yet written to disk; push appends to it on the write thread while flush, which is
     * public, drains it.
     */
    private StringBuffer buffer;
    /**
     * Counts flushes that have failed in a row; it resets on success, or when it reaches 10 and
     * the buffer is dropped.
     */
    private int failCount;
    /**
     * Yields "NI_PLAY_<versionCode>_", to which flush adds the yyyyMMdd date. clear later parses
     * that last "_" token as the file's date.
     */
    private final String filePrefix = buildFileName("NI", "PLAY", String.valueOf(Cyclone.env.versionCode));
    /**
     * Requests whose URL contains any of these substrings are never recorded.
     */
    private final List<String> ignoredUrls = Collections.singletonList("3g_log_rpt");
    private Handler mHandler;
    /**
     * URLs whose request body is left out of the log. Lookup uses the exact request URL string, so
     * a URL with extra query parameters does not match.
     */
    private HashMap<String, Boolean> noBodyUrls;
    private HandlerThread writeThread = new HandlerThread("NETWORK-INFO-WRITE-THREAD");

    public static final class SingletonHolder {
        private static final NetworkInfoWriter INSTANCE = new NetworkInfoWriter();

        public static NetworkInfoWriter getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Reads exactly the first three parts and skips null or empty ones; each kept part is followed
     * by "_".
     */
    private static String buildFileName(String... parts) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            String part = parts[i];
            if (!TextUtils.isEmpty(part)) {
                stringBuilder.append(part).append("_");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * The thread must be started before getLooper is called, or the Handler cannot be built on it.
     */
    private NetworkInfoWriter() {
        this.writeThread.start();
        this.mHandler = new Handler(this.writeThread.getLooper(), new Handler.Callback() {
            public final boolean handleMessage(Message message) {
                // Only message 1 carrying a RequestRecord is pushed. Exceptions from push are
                // logged so that the handler keeps serving later messages.
                if (message.what == 1 && (message.obj instanceof RequestRecord)) {
                    try {
                        NetworkInfoWriter.this.push((RequestRecord) message.obj);
                    } catch (Exception e) {
                        CycloneLog.DEFAULT.e("NetworkInfoWriter", "[handleMessage.push] ", e);
                    }
                } else if (message.what == 2) {
                    NetworkInfoWriter.this.flush();
                } else if (message.what == 3) {
                    NetworkInfoWriter.this.clear();
                }
                return true;
            }
        });
        // Old-file cleanup is the first queued job and runs on the write thread, not on the
        // constructing thread.
        this.mHandler.sendEmptyMessage(3);
        this.buffer = new StringBuffer();
        this.noBodyUrls = new HashMap();
        // Both the real URL and the WNS prefix of every non-null configured CGI URL are marked as
        // no-body.
        CgiUrl[] cgiUrls = Cyclone.config.cgiUrls;
        int i = 0;
        if (this.noBodyUrls != null) {
            int length = cgiUrls.length;
            while (i < length) {
                CgiUrl cgiUrl = cgiUrls[i];
                if (cgiUrl != null) {
                    this.noBodyUrls.put(cgiUrl.getRealUrl(), Boolean.valueOf(true));
                    this.noBodyUrls.put(cgiUrl.wnsPrefix, Boolean.valueOf(true));
                }
                i++;
            }
        }
    }

    /**
     * Only the three references are captured here; push reads the request and response later on
     * the write thread, so it sees them as they are at that time.
     */
    public final void enqueue(Request request, NetworkException networkException, NetworkResponse networkResponse) {
        for (String contains : this.ignoredUrls) {
            if (request.url.contains(contains)) {
                return;
            }
        }
        RequestRecord record = RequestRecord.obtain();
        record.error = networkException;
        record.request = request;
        record.response = networkResponse;
        if (this.mHandler != null) {
            Message message = this.mHandler.obtainMessage(1);
            message.obj = record;
            this.mHandler.sendMessage(message);
        }
    }

    /**
     * Writes one record as "url:", "ininfo:", "in", optional "req:", "err:" and "resp:" sections,
     * each closed by the "ni@@@@@@" marker. It then returns the record to the pool and, when the
     * buffer has grown past 51200 characters, schedules a flush.
     */
    private void push(RequestRecord requestRecord) {
        if (requestRecord != null) {
            if (requestRecord.request != null) {
                try {
                    this.buffer.append("url:");
                    String url = requestRecord.request.url;
                    // For module requests a cgiKey parameter lists the item keys joined by "_".
                    // Example: items with keys a and b give cgiKey=a_b once the trailing "_" is
                    // removed. Null args give an empty cgiKey.
                    if (requestRecord.request instanceof ModuleRequest) {
                        ModuleRequestArgs moduleRequestArgs = ((ModuleRequest) requestRecord.request).moduleRequestArgs;
                        StringBuilder stringBuilder = new StringBuilder();
                        if (moduleRequestArgs != null) {
                            for (ModuleRequestItem key : moduleRequestArgs.items.values()) {
                                stringBuilder.append(key.getKey()).append("_");
                            }
                            if (stringBuilder.length() > 0) {
                                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                            }
                        }
                        url = UrlUtil.appendParam(url, "cgiKey", stringBuilder.toString());
                    }
                    this.buffer.append(url).append("ni@@@@@@");
                    StringBuffer append = this.buffer.append("ininfo:").append(requestRecord.request.requestId).append(",");
                    int i = 0;
                    // The info fields are, in order, requestId, 1 or 0 for useWns, 1 or 0 for a
                    // retry, start time and the timing summary.
                    StringBuffer append2 = append.append(requestRecord.request.useWns ? 1 : 0).append(",");
                    if (requestRecord.request.hasRetried()) {
                        i = 1;
                    }
                    append2.append(i).append(",").append(requestRecord.request.getStartTime()).append(",").append(requestRecord.request.timing.summary()).append("ni@@@@@@");
                    this.buffer.append("in");
                    if (this.noBodyUrls.get(requestRecord.request.url) == null) {
                        // ISO-8859-1 maps each byte to one char, so the deflated bytes come back
                        // unchanged through getBytes("ISO-8859-1") in flush.
                        byte[] compress = compress(requestRecord.request.getBody());
                        this.buffer.append("req:").append(compress != null ? new String(compress, "ISO-8859-1") : "null").append("ni@@@@@@inni@@@@@@in");
                    }
                } catch (OutOfMemoryError e) {
                    // An OOM discards the whole buffer, including earlier unflushed records, to
                    // release memory.
                    CycloneLog.DEFAULT.e("NetworkInfoWriter", "[push] Request OOM: ", e);
                    this.buffer.setLength(0);
                } catch (Exception e2) {
                    CycloneLog.DEFAULT.e("NetworkInfoWriter", "[push] Request exception:", e2);
                }
            }
            if (requestRecord.error != null) {
                this.buffer.append("err:").append(requestRecord.error.toString()).append("ni@@@@@@inni@@@@@@in");
            }
            if (requestRecord.response != null) {
                try {
                    // A null data array throws here; the exception is only logged and the record
                    // is still recycled.
                    this.buffer.append("resp:").append(new String(requestRecord.response.data, "ISO-8859-1")).append("ni@@@@@@inni@@@@@@in");
                } catch (OutOfMemoryError e3) {
                    CycloneLog.DEFAULT.e("NetworkInfoWriter", "[push] Response OOM: ", e3);
                    this.buffer.setLength(0);
                } catch (Exception e22) {
                    CycloneLog.DEFAULT.e("NetworkInfoWriter", "[push] Response exception:", e22);
                }
            }
            // Return the record to the pool, which holds at most 10 entries.
            requestRecord.error = null;
            requestRecord.request = null;
            requestRecord.response = null;
            synchronized (RequestRecord.POOL_LOCK) {
                if (RequestRecord.poolSize < 10) {
                    requestRecord.next = RequestRecord.sPool;
                    RequestRecord.sPool = requestRecord;
                    RequestRecord.poolSize++;
                }
            }
            if (this.buffer.length() > 51200 && this.mHandler != null) {
                // Removing pending flushes first leaves at most one flush queued, even when
                // several records in a row cross the limit.
                this.mHandler.removeMessages(2);
                this.mHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Deflates with default settings into a stream that starts with five zero bytes, reading
     * output 1024 bytes at a time until the deflater finishes. It returns null for null input or
     * on any write error.
     */
    private static byte[] compress(byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        Deflater deflater = new Deflater();
        deflater.setInput(bArr);
        deflater.finish();
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0});
            byte[] chunk = new byte[1024];
            while (!deflater.finished()) {
                byteArrayOutputStream.write(chunk, 0, deflater.deflate(chunk));
            }
            bArr = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            CycloneLog.DEFAULT.e("NetworkInfoWriter", "[encryptData] " + e.toString());
            bArr = null;
        } finally {
            FileUtil.closeDataObject(byteArrayOutputStream);
        }
        // end releases the deflater's native memory; it is reached after both the success path and
        // the caught-error path.
        deflater.end();
        return bArr;
    }

    /**
     * Synchronized, so a direct call and a handler-posted flush never write at the same time; push
     * itself does not take this lock.
     */
    public final synchronized void flush() {
        try {
            if (this.buffer.length() <= 0) {
                return;
            }
            String logDir = Cyclone.env.logDir;
            // Writes a snapshot of the buffer, so records appended by push during the write are
            // not lost.
            String stringBuffer = this.buffer.toString();
            boolean written = false;
            if (ensureDir(logDir)) {
                BufferedOutputStream bufferedOutputStream = null;
                try {
                    // Append mode lets every flush on the same day extend one file. No separator
                    // is inserted between logDir and the prefix.
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(Cyclone.env.logDir + this.filePrefix + todayDate(), true));
                    bufferedOutputStream.write(stringBuffer.getBytes("ISO-8859-1"));
                    written = true;
                } catch (Exception e) {
                    CycloneLog.DEFAULT.e("NetworkInfoWriter", "[write] writing " + e.toString());
                } finally {
                    if (bufferedOutputStream != null) {
                        try {
                            bufferedOutputStream.close();
                        } catch (Exception e2) {
                            CycloneLog.DEFAULT.e("NetworkInfoWriter", "[write] close " + e2.toString());
                        }
                    }
                }
            } else {
                CycloneLog.DEFAULT.e("NetworkInfoWriter", "[write] ensureDir fail: " + logDir);
            }
            if (!written) {
                // Keep the data for a later attempt; drop it after 10 failed writes in a row.
                int failures = this.failCount + 1;
                this.failCount = failures;
                if (failures >= 10) {
                    CycloneLog.DEFAULT.e("NetworkInfoWriter", "[write] fail time reach to max");
                    this.failCount = 0;
                    this.buffer.delete(0, stringBuffer.length());
                    this.buffer.trimToSize();
                }
                return;
            }
            // Deleting only the snapshot's length keeps text appended after toString for the next
            // flush.
            this.buffer.delete(0, stringBuffer.length());
            this.buffer.trimToSize();
            this.failCount = 0;
        } catch (Exception e222) {
            CycloneLog.DEFAULT.e("NetworkInfoWriter", "[write] " + e222.toString());
        }
    }

    /**
     * Deletes the files in logDir that the filter selects, one at a time, so one failed delete
     * does not stop the rest.
     */
    private void clear() {
        int todayDate = todayDate();
        String logDir = Cyclone.env.logDir;
        File file = new File(logDir);
        boolean ensureDir = ensureDir(logDir);
        CycloneLog.DEFAULT.i("NetworkInfoWriter", "[clear] clear check dir=%s, ensure=%b", file, Boolean.valueOf(ensureDir));
        if (ensureDir) {
            // Selects files whose trailing date is more than 5 days before today.
            File[] listFiles = file.listFiles(new FilenameFilter() {
                public final boolean accept(File file, String name) {
                    boolean selected = true;
                    try {
                        if (!TextUtils.isEmpty(name)) {
                            String[] split = name.split("_");
                            // An empty name, or one whose last token is not an integer, keeps selected
                            // true and is selected for deletion. A name without "_" is parsed
                            // whole.
                            if (split.length > 0 && daysBetween(Integer.parseInt(split[split.length - 1]), todayDate) <= 5) {
                                selected = false;
                            }
                        }
                    } catch (Exception e) {
                        CycloneLog.DEFAULT.e("NetworkInfoWriter", "[accept] name:" + name + ", catch exception:" + e.toString());
                    }
                    return selected;
                }
            });
            if (listFiles != null && listFiles.length > 0) {
                for (File oldFile : listFiles) {
                    try {
                        if (oldFile.delete()) {
                            CycloneLog.DEFAULT.i("NetworkInfoWriter", "[clear] clear file:" + oldFile.getName());
                        }
                    } catch (Exception e) {
                        CycloneLog.DEFAULT.e("NetworkInfoWriter", "[clear] " + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Returns true only when path ends up as a directory. A plain file at that path is deleted and
     * mkdirs is tried; if mkdirs fails the result is false.
     */
    static boolean ensureDir(String path) {
        if (TextUtils.isEmpty(path)) {
            CycloneLog.DEFAULT.i("NetworkInfoWriter", "[ensureDir] path=%s illegal", path);
            return false;
        }
        try {
            File file = new File(path);
            boolean exists = file.exists();
            if (exists && !file.isDirectory()) {
                if (!file.delete()) {
                    CycloneLog.DEFAULT.i("NetworkInfoWriter", "[ensureDir] path=%s delete fail.", path);
                }
                exists = false;
            }
            if (!exists) {
                exists = file.mkdirs();
            }
            CycloneLog.DEFAULT.i("NetworkInfoWriter", "[ensureDir] path=%s, ensureDir=%b, read=%b, write=%b", path, Boolean.valueOf(exists), Boolean.valueOf(file.canRead()), Boolean.valueOf(file.canWrite()));
            return exists;
        } catch (Exception e) {
            e.printStackTrace();
            CycloneLog.DEFAULT.i("NetworkInfoWriter", "[ensureDir] path=%s, e=%s", path, e.toString());
            return false;
        }
    }

    /**
     * Today's date in yyyyMMdd form read as an int, matching the suffix that flush adds and that
     * clear parses.
     */
    static int todayDate() {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
    }

    /**
     * Dividing the millisecond gap by one day and rounding still counts a 23- or 25-hour day
     * across a clock shift as one day. The result is negative when fromDate is later than toDate.
     */
    private static long daysBetween(int fromDate, int toDate) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        long ms = format.parse(String.valueOf(toDate)).getTime() - format.parse(String.valueOf(fromDate)).getTime();
        return Math.round(ms / 86400000.0);
    }
}
