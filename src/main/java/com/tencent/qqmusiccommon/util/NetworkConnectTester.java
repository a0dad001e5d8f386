/*
 * Probes whether an HTTP URL is reachable and caches the latest result per URL. resolve returns a
 * recent successful cached result directly. Otherwise it probes, either inline, returning the
 * fresh result, or on a background thread when async is set or when the caller is on the main
 * thread with asyncOnMainThread. In the background case it meanwhile returns the cached result or
 * DEFAULT_RESULT. connectAndProbe sends a GET with the options' timeouts and headers and turns the
 * outcome or exception into a ConnectResult. A network listener registered at class load clears
 * the cache on every disconnect or reconnect.
 */
package com.tencent.qqmusiccommon.util;

import android.os.Looper;

import com.media.cyclone.Cyclone;
import com.media.cyclone.CycloneLog;
import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder;
import com.tencent.qqmusic.module.common.http.HttpHeader;
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusic.module.common.url.UrlUtil;
import com.tencent.qqmusicplayerprocess.network.logging.NetworkCodeHelper;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NetworkConnectTester {

    public static final ConnectOptions defaultOptions = new ConnectOptions();
    /**
     * Returned when nothing is cached and the probe runs in the background: code 0, HTTP 200, no
     * headers and timestamp 0.
     */
    public static final ConnectResult DEFAULT_RESULT = new ConnectResult(
            0,
            HttpURLConnection.HTTP_OK,
            null,
            0,
            null);
    /**
     * Keyed by URL; ConcurrentHashMap rejects null keys, so options with a null url throw on
     * lookup.
     */
    private static final Map<String, ConnectResult> cache = new ConcurrentHashMap<>();

    static {
        NetworkStatusManager.observer().register(new NetworkChangeInterface() {
            @Override
            public void onDisconnect() {
                NetworkConnectTester.reset();
            }

            @Override
            public void onConnectWiFi() {
                NetworkConnectTester.reset();
            }

            @Override
            public void onConnectMobile() {
                NetworkConnectTester.reset();
            }
        });
    }

    public static ConnectResult testDefault() {
        return resolve(defaultOptions);
    }

    public static ConnectResult testUrl(String url) {
        return resolve(new ConnectOptions(url));
    }

    private static ConnectResult resolve(final ConnectOptions options) {
        ConnectResult result = cache.get(options.url);
        boolean hit = false;
        // Only successful results count as hits. Example: a success cached at t=1000 is reused
        // when asked at t=4000, but not at t=7000; a cached failure never counts.
        if (result != null) {
            long now = System.currentTimeMillis();
            // a successful cached result is reused for 5 seconds
            hit = result.isSuccess() && (now - result.timestampMs < 5000L);
        } else {
            result = DEFAULT_RESULT;
        }
        // forceRefresh starts a probe even on a hit, yet on the background path the caller still
        // receives the older cached value.
        if (options.forceRefresh || !hit) {
            boolean postOnMainThread = Thread.currentThread() == Looper.getMainLooper().getThread()
                    && options.asyncOnMainThread;
            boolean async = options.async;
            // The background probe only updates the cache; this call returns the earlier value,
            // possibly DEFAULT_RESULT, and a later call sees the fresh one.
            if (async || postOnMainThread) {
                Cyclone.thread.getBg().run(new Runnable() {
                    @Override
                    public void run() {
                        testAndCache(options);
                    }
                });
            } else {
                // Blocks the caller for the whole probe, bounded by the connect and read timeouts
                // from options.
                return testAndCache(options);
            }
        }
        return result;
    }

    /**
     * Public so callers can run a blocking probe directly; it always overwrites the cache entry,
     * failures included.
     */
    public static ConnectResult testAndCache(ConnectOptions options) {
        ConnectResult result = connectAndProbe(options);
        cache.put(options.url, result);
        return result;
    }

    private static ConnectResult connectAndProbe(ConnectOptions options) {
        ConnectResult result;
        HttpURLConnection conn = null;
        try {
            String url = options.url;
            HttpConnectionBuilder builder = new HttpConnectionBuilder();
            builder.url = url;
            builder.method = "GET";
            builder.timeout.connection = options.timeoutMs;
            builder.timeout.read = options.timeoutMs;
            HttpHeader requestHeader = options.header;
            if (requestHeader != null) {
                for (Map.Entry<String, List<String>> entry : requestHeader.get().entrySet()) {
                    List<String> values = entry.getValue();
                    if (values != null) {
                        for (String value : values) {
                            builder.header.add(entry.getKey(), value);
                        }
                    }
                }
            }
            conn = builder.build();
            conn.connect();
            // After the response arrives, getURL reflects any redirect the connection followed, so
            // the host check compares against where the request ended.
            int httpStatus = conn.getResponseCode();
            // a redirect to another host is reported as an error
            int errorCode = UrlUtil.getDomain(url).equals(conn.getURL().getHost())
                    ? 0
                    : 1200009;
            result = new ConnectResult(
                    errorCode,
                    httpStatus,
                    conn.getHeaderFields(),
                    System.currentTimeMillis(),
                    null);

            CycloneLog.DEFAULT.info("NetworkConnectTest", "[tryTest] ec:" + result.code + " sc:" + result.httpStatus);
        } catch (Exception e) {
            // Failure results carry timestamp 0 and the exception; they are never reused as hits
            // because isSuccess is false.
            result = new ConnectResult(
                    1100014,
                    0,
                    null,
                    0,
                    e);
            CycloneLog.DEFAULT.error("NetworkConnectTest", "[tryTest] ec:" + result.code + " sc:" + result.httpStatus, e);
        } finally {
            // Disconnecting in finally releases the connection on both the success and the
            // exception path.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    public static void reset() {
        CycloneLog.DEFAULT.info("NetworkConnectTest", "[reset] " + "all");
        cache.clear();
    }

    /**
     * code is 0 only when the probe reached the requested host; isSuccess additionally requires
     * the HTTP status to pass NetworkCodeHelper.isSuccessStatus.
     */
    public static final class ConnectResult {

        public final int code;
        public final int httpStatus;
        public final Map<String, List<String>> header;
        public final long timestampMs;
        /**
         * Holds the caught exception, and is null when the request completed.
         */
        public Exception error;

        public ConnectResult(
                int code,
                int httpStatus,
                Map<String, List<String>> header,
                long timestampMs,
                Exception error) {
            this.code = code;
            this.httpStatus = httpStatus;
            this.header = header;
            this.timestampMs = timestampMs;
            this.error = error;
        }

        public final boolean isSuccess() {
            return code == 0 && NetworkCodeHelper.isSuccessStatus(httpStatus);
        }
    }

    public static final class ConnectOptions {
        /**
         * Each instance reads the URL from config when created; defaultOptions is created at class
         * load, so its URL is fixed at that point.
         */
        public String url = Cyclone.config.connectTestUrl;
        /**
         * Used for both the connect and the read timeout.
         */
        public int timeoutMs = 800;
        public boolean forceRefresh = false;
        /**
         * True by default, so a probe requested on the main thread runs in the background instead
         * of blocking it.
         */
        public boolean asyncOnMainThread = true;
        public boolean async = false;
        public HttpHeader header = null;

        public ConnectOptions() {
        }

        public ConnectOptions(String url) {
            this.url = url;
        }
    }
}
