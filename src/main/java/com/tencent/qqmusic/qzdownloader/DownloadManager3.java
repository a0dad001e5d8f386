/*
 * Owns one lazily created Downloader and tracks the requests it starts by an integer index.
 * startRequest validates and normalises the URL, builds a DownloadConfig from the RequestMsg, and
 * wraps the caller's callback so that a finished download removes its index from tasks before
 * forwarding and then refreshes QzDownloaderConfig. The tasks map holds the URL, key and wrapper
 * callback for each index, and cancel and abortTask look these up to reach the downloader before
 * dropping the entry. startFileDownload draws from the same counter but records no task. The
 * setters return this for chaining.
 */
package com.tencent.qqmusic.qzdownloader;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadConfig;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;
import com.tencent.qqmusic.qzdownloader.downloader.Downloader;
import com.tencent.qqmusic.qzdownloader.downloader.UrlNameResolver;
import com.tencent.qqmusic.qzdownloader.downloader.common.UrlUtils;
import com.tencent.qqmusic.qzdownloader.downloader.strategy.StrategySelector;
import com.tencent.qqmusic.qzdownloader.module.log.DownloadLog;
import com.tencent.qqmusic.qzdownloader.module.log.api.EnvProvider;
import com.tencent.qqmusic.qzdownloader.module.log.api.HttpConfigurator;
import com.tencent.qqmusic.qzdownloader.module.log.api.LogSink;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadManager3 {
    final Context mAppContext;
    public EnvProvider envListener;
    public LogSink netListener;
    /**
     * Shared by both start methods, so indices are unique across them, starting at 0.
     */
    private final AtomicInteger requestCounter = new AtomicInteger(0);
    public Downloader downloader;
    /**
     * Only startRequest adds entries; they are removed by the wrapper callback, cancel or
     * abortTask.
     */
    public final Map<Integer, DownloadTask> tasks = new ConcurrentHashMap<>();

    public static final class DownloadTask {
        public final String url;
        /**
         * The request's urlKey, passed with url to the downloader on cancel and abort.
         */
        final String key;
        final Downloader.DownloadCallback callback;

        public DownloadTask(String url, String key, Downloader.DownloadCallback downloadCallback) {
            this.url = url;
            this.key = key;
            this.callback = downloadCallback;
        }
    }

    public DownloadManager3(Context context) {
        this.mAppContext = context;
    }

    public final DownloadManager3 setEnvironmentListener(EnvProvider environmentListener) {
        this.envListener = environmentListener;
        return this;
    }

    public final DownloadManager3 setNetworkListener(LogSink networkListener) {
        this.netListener = networkListener;
        return this;
    }

    public final DownloadManager3 setCommonListener(HttpConfigurator commonListener) {
        QzDownloaderConfig.setHttpConfigurator(commonListener);
        return this;
    }

    /**
     * Matches only when the whole string equals the host, ignoring case; a null argument gives
     * false.
     */
    static boolean isDldirHost(String host) {
        boolean matched = false;
        try {
            matched = "dldir1.qq.com".equalsIgnoreCase(host);
        } catch (Exception e) {
        }
        return matched;
    }

    /**
     * 初始化 Downloader，加入配置
     */
    private synchronized void initDownloader() {
        // Synchronized and guarded, so concurrent first calls create the downloader once; if
        // creation fails the field stays null and the next call tries again.
        if (downloader != null) {
            return;
        }

        MessageObserver.init(mAppContext);
        // The listeners are read only here, so setters called after the first successful
        // initialisation do not reach MessageObserver.
        MessageObserver.setListeners(envListener, netListener);
        MessageObserver.init(mAppContext);

        downloader = MessageObserver.createDownloader("file_downloader");
        if (downloader == null) {
            DownloadLog.info("QZDownloader", "[ensureInitDownloader] create downloader fail", null);
            return;
        }
        downloader.setUrlNameResolver(new UrlNameResolver() {
            @Override
            public final String resolveName(String url) {
                int queryStart = url.indexOf("?");
                if (queryStart > 0) {
                    url = url.substring(0, queryStart);
                }
                int lastSlash = url.lastIndexOf("/");
                int previousSlash = url.lastIndexOf("/", lastSlash - 1);
                if (lastSlash > 7) {
                    lastSlash = previousSlash;
                }
                if (lastSlash > 0) {
                    return url.substring(lastSlash + 1);
                }
                return url;
            }
        });
        downloader.setStrategySelector(new StrategySelector() {
            @Override
            public final String getMatchedKey(String url) {
                return url;
            }

            @Override
            public final StrategySelector.StrategyType getStrategyType(String url) {
                // The whole URL is passed in, so SPECIFIC1 is chosen only when the string equals
                // that host exactly; every other URL gets COMMON.
                return DownloadManager3.isDldirHost(url) ? StrategySelector.StrategyType.SPECIFIC1 : StrategySelector.StrategyType.COMMON;
            }
        });
        downloader.init(true, null, false);
    }

    /**
     * Removing an absent index is a no-op, so removing the same index twice does nothing more.
     */
    void removeTask(int index) {
        DownloadLog.info("QZDownloader", "clear by index:" + index, null);
        this.tasks.remove(Integer.valueOf(index));
    }

    /**
     * 发起一个请求，下载文件
     * @param requestMsg 下载配置参数，超时、streammode等
     * @param priority 优先级
     * @param filePath 文件保存路径
     * @param callback 回调
     * @return 下载文件id 可用于取消下载的句柄
     */
    public final int startRequest(RequestMsg requestMsg, int priority, String filePath, Downloader.DownloadCallback callback) {
        QzDownloaderConfig.refresh();
        initDownloader();
        // Returns -1 on three paths: no downloader, an empty URL, or a URL that fails UrlUtils
        // validation.
        if (this.downloader == null) {
            return -1;
        }
        String url = requestMsg.getDestUrl();
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://".concat(url);
        }
        if (!UrlUtils.isValidUrl(url)) {
            DownloadLog.info("QZDownloader", "invalid url", null);
            return -1;
        }
        // Only priority 3 starts the download with high priority; every other value starts it
        // without.
        boolean highPriority = priority == 3;
        // The index is taken before the wrapper is built because the wrapper captures it to remove
        // its own entry.
        int index = this.requestCounter.getAndIncrement();
        // Stream mode passes no save paths; filePath is used as the config's fileName instead.
        String[] paths = requestMsg.isStreamMode ? new String[0] : new String[] { filePath };
        Downloader.DownloadCallback downloadCallback = new Downloader.DownloadCallback() {
            @Override
            public final void onStart(String url) {
                super.onStart(url);
                if (callback != null) {
                    callback.onStart(url);
                }
            }

            @Override
            public final void onDownloadFailed(String url, DownloadResult downloadResult) {
                // Removal happens before the caller is notified, so a cancel issued from inside
                // the caller's callback finds no entry and only logs.
                DownloadManager3.this.removeTask(index);
                if (callback != null) {
                    callback.onDownloadFailed(url, downloadResult);
                }
                QzDownloaderConfig.refresh();
            }

            @Override
            public final void onDownloadSucceed(String url, DownloadResult downloadResult) {
                DownloadManager3.this.removeTask(index);
                if (callback != null) {
                    callback.onDownloadSucceed(url, downloadResult);
                }
                QzDownloaderConfig.refresh();
            }

            @Override
            public final void onDownloadProgress(String url, long total, long soFar, long portSoFar) {
                if (callback != null) {
                    callback.onDownloadProgress(url, total, soFar, portSoFar);
                }
            }
        };
        DownloadConfig downloadConfig = new DownloadConfig(url, paths, false, downloadCallback);
        if (requestMsg.isStreamMode) {
            downloadConfig.requestMode = Downloader.RequestMode.StreamMode;
            downloadConfig.downloadSize = requestMsg.downloadSize;
            downloadConfig.checkHash = requestMsg.checkHash;
            downloadConfig.rangeInherited = requestMsg.rangeInherited;
            downloadConfig.waitForDownloadSize = requestMsg.waitForDownloadSize;
            downloadConfig.fileName = filePath;
            downloadConfig.range = requestMsg.range;
        }
        downloadConfig.conTimeout = requestMsg.conTimeout;
        downloadConfig.soTimeout = requestMsg.soTimeout;
        downloadConfig.urlKey = requestMsg.urlKey;
        downloadConfig.freeFlow = requestMsg.freeFlow;
        downloadConfig.requestType = requestMsg.requestType;
        // Any request type other than 1 or 4 is replaced with 2, e.g. 0 or 3 becomes 2.
        if (1 != requestMsg.requestType && 4 != requestMsg.requestType) {
            downloadConfig.requestType = 2;
        }
        downloadConfig.setHeader(requestMsg.getHeader());
        downloadConfig.retryStrategy = requestMsg.retryStrategy;
        // The stored callback is the wrapper given to the downloader, so cancel hands the
        // downloader that same object. It is stored before the download starts, so a download
        // that ends at once still finds its entry to remove.
        this.tasks.put(index, new DownloadTask(url, requestMsg.urlKey, downloadCallback));
        this.downloader.start(downloadConfig, highPriority);
        return index;
    }

    public final int startFileDownload(String url, String savePath, Downloader.DownloadCallback downloadCallback) {
        initDownloader();
        if (this.downloader == null) {
            return -1;
        }
        QzDownloaderConfig.refresh();
        // A counter value is consumed only when downloadFile accepts the request; a refusal
        // returns -1 without advancing it.
        if (this.downloader.downloadFile(url, savePath, true, downloadCallback)) {
            return this.requestCounter.getAndIncrement();
        }
        return -1;
    }

    public final void cancel(final int index) {
        // An unknown index, including one from startFileDownload or from a request that has
        // already finished, is only logged.
        final DownloadTask downloadTask = this.tasks.get(Integer.valueOf(index));
        if (downloadTask == null) {
            DownloadLog.info("QZDownloader", "cancel fail, no such index:" + index, null);
            return;
        }
        // Cancel hands over the stored wrapper callback, while abortTask passes only URL and key;
        // in both, the entry is dropped after the downloader call.
        this.downloader.cancel(downloadTask.url, downloadTask.key, downloadTask.callback);
        removeTask(index);
    }

    public final void abortTask(int abortIndex) {
        DownloadTask abortTask = this.tasks.get(abortIndex);
        if (abortTask == null) {
            DownloadLog.info("QZDownloader", "abort fail, no such index:" + abortIndex, null);
            return;
        }
        this.downloader.abort(abortTask.url, abortTask.key);
        removeTask(abortIndex);
    }
}
