package com.tencent.qqmusic.qzdownloader.downloader;

import com.tencent.qqmusic.module.common.connect.RetryStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * One download as the downloader runs it: the URL, the paths to save to (none in stream mode,
 * where fileName names the buffer file), the range to fetch, timeouts, headers and retries.
 */
public final class DownloadConfig {
    public final String url;
    public final String[] paths;
    public final boolean replaceExisting;
    public final Downloader.DownloadCallback callback;
    public Downloader.RequestMode requestMode = Downloader.RequestMode.Normal;
    /** Stream mode: bytes to fetch from range on (0 = to the end). */
    public long downloadSize;
    public boolean checkHash;
    public boolean rangeInherited;
    public boolean waitForDownloadSize;
    public String fileName;
    /** Stream mode: the first byte to fetch. */
    public long range;
    public int conTimeout = -1;
    public int soTimeout = -1;
    public String urlKey;
    public boolean freeFlow;
    public int requestType;
    public RetryStrategy retryStrategy = RetryStrategy.def();
    private final Map<String, String> header = new HashMap<>();

    public DownloadConfig(String url, String[] paths, boolean replaceExisting, Downloader.DownloadCallback callback) {
        this.url = url;
        this.paths = paths;
        this.replaceExisting = replaceExisting;
        this.callback = callback;
    }

    public void setHeader(Map<String, String> header) {
        this.header.clear();
        if (header != null) {
            this.header.putAll(header);
        }
    }

    public Map<String, String> getHeader() {
        return header;
    }
}
