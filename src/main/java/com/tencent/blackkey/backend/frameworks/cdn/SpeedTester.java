package com.tencent.blackkey.backend.frameworks.cdn;

import android.os.Bundle;

import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.common.log.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

/**
 * Measures each CDN host by downloading its test file (bytes per millisecond, 0 when the download
 * fails) on a worker thread and reports the results to its listener. The best host is the fastest
 * one not marked failed.
 */
final class SpeedTester {
    private static final String TAG = "SpeedTester";

    interface SpeedTestListener {
        void onResultUpdated(Bundle extra, long[] speedTestResult);
    }

    final Bundle extra;
    private final Vector<String> hosts;
    private final boolean[] failed;
    private long[] result;
    private volatile boolean cleared;

    /** Takes results saved from an earlier test; nothing is measured (CdnManager's call passes all it has). */
    SpeedTester(Vector<String> hosts, Vector<String> testFiles, long[] result, Bundle extra,
                SpeedTestListener listener, IModularContext context) {
        this(hosts, extra, result);
    }

    /** Measures every test file and hands the results to the listener. */
    SpeedTester(final Vector<String> hosts, final Vector<String> testFiles, final Bundle extra,
                final SpeedTestListener listener, IModularContext context) {
        this(hosts, extra, null);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long[] speeds = new long[testFiles.size()];
                for (int i = 0; i < speeds.length && !cleared; i++) {
                    speeds[i] = measure(testFiles.get(i));
                }
                if (cleared) {
                    return;
                }
                synchronized (SpeedTester.this) {
                    result = speeds;
                }
                listener.onResultUpdated(extra, speeds);
            }
        }, TAG);
        thread.start();
    }

    private SpeedTester(Vector<String> hosts, Bundle extra, long[] result) {
        this.hosts = hosts;
        this.extra = extra;
        this.failed = new boolean[hosts.size()];
        this.result = result;
    }

    private static long measure(String testFile) {
        long start = System.currentTimeMillis();
        long bytes = 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(testFile).openConnection();
            connection.setConnectTimeout(5_000);
            connection.setReadTimeout(5_000);
            if (connection.getResponseCode() / 100 != 2) {
                return 0;
            }
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes += read;
            }
            in.close();
        } catch (Exception e) {
            Logger.Companion.w(TAG, "[measure] failed: " + testFile, e);
            return 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bytes / Math.max(1, System.currentTimeMillis() - start) + 1;
    }

    void clear() {
        cleared = true;
    }

    /** Whether the test was cancelled by clear. */
    boolean isCleared() {
        return cleared;
    }

    /** Whether the test is over and no host is usable. */
    synchronized boolean isFailed() {
        return result != null && bestIndex() < 0;
    }

    /** The fastest usable host, or null while testing or when none is usable. */
    synchronized String getBestCdn() {
        int best = bestIndex();
        return best < 0 ? null : hosts.get(best);
    }

    /**
     * Marks the host of a failed URL: 2 when no usable host remains, 1 when the best host changed,
     * 0 otherwise.
     */
    synchronized int markHostFailed(String failedUrl) {
        int best = bestIndex();
        for (int i = 0; i < hosts.size(); i++) {
            if (failedUrl != null && failedUrl.startsWith(hosts.get(i))) {
                failed[i] = true;
            }
        }
        int newBest = bestIndex();
        if (newBest < 0) {
            return 2;
        }
        return newBest == best ? 0 : 1;
    }

    private int bestIndex() {
        if (result == null) {
            return -1;
        }
        int best = -1;
        for (int i = 0; i < hosts.size() && i < result.length; i++) {
            if (!failed[i] && result[i] > 0 && (best < 0 || result[i] > result[best])) {
                best = i;
            }
        }
        return best;
    }
}
