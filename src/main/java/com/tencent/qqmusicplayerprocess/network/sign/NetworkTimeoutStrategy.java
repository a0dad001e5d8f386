/*
 * Chooses the connect and read timeouts for each request, and adapts the fallback connect timeout
 * to how recent requests ended. getTimeout tries three sources in order: timeouts carried by the
 * request, a per-URL timeout from the Cyclone controller, and finally a 10000 ms / 10000 ms
 * default. onRequestFinish passes each outcome to increase or decrease, which move a shared
 * failure level, count, and getTimeout reads that level to shorten the default connect timeout.
 * Both counters are static and volatile, and they are written only inside methods synchronized on
 * the single instance.
 */
package com.tencent.qqmusicplayerprocess.network.sign;

import com.media.cyclone.Cyclone;
import com.media.cyclone.CycloneLog;
import com.f.cyclone.builder.CycloneController;
import com.tencent.qqmusic.module.common.http.HttpTimeout;
import com.tencent.qqmusic.module.common.network.NetworkObserver;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusicplayerprocess.network.CgiRequest;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.RequestDispatcher;
import com.tencent.qqmusicplayerprocess.network.base.Request;
import com.tencent.qqmusicplayerprocess.network.logging.NetworkCodeHelper;

public final class NetworkTimeoutStrategy {
    public static final NetworkTimeoutStrategy INSTANCE;
    private static final HttpTimeout defaultTimeout;
    /**
     * Number of failures since the last counted success; decrease resets it to zero.
     */
    private static volatile int continuousFail = 0;
    /**
     * Failure level from 0 to 8; it rises only after more than three consecutive failures and
     * falls by one for each counted success.
     */
    private static volatile int count = 0;

    private NetworkTimeoutStrategy() {
    }

    static {
        NetworkTimeoutStrategy networkTimeoutStrategy = new NetworkTimeoutStrategy();
        INSTANCE = networkTimeoutStrategy;
        defaultTimeout = networkTimeoutStrategy.createDefaultTimeout();
    }

    private final HttpTimeout createDefaultTimeout() {
        return createTimeout(10000, 10000);
    }

    public static final HttpTimeout getTimeout(Request request) {
        CgiRequest cgiRequest = request.requestInfo;
        HttpTimeout httpTimeout = null;
        StringBuilder log = new StringBuilder("[getTimeout] ");
        // Request-supplied values are used only when both exceed 1000 ms, so they always pass
        // isInvalidTimeout.
        if (cgiRequest.mode > 1000 && cgiRequest.originalMode > 1000) {
            httpTimeout = createTimeout(cgiRequest.mode, cgiRequest.originalMode);
            log.append("args ");
        }
        // Each later step runs only if no earlier step produced a timeout with both values of at
        // least 1000 ms.
        if (isInvalidTimeout(httpTimeout)) {
            httpTimeout = Cyclone.controller.timeout.byUrl(request.url);
        }
        if (isInvalidTimeout(httpTimeout)) {
            NetworkObserver observer = NetworkStatusManager.observer();
            observer.getNetWorkType();
            CycloneController controller = Cyclone.controller;
        }
        if (isInvalidTimeout(httpTimeout)) {
            log.append("def ");
            // At level 0 the shared default is returned as is; otherwise a fresh copy is built, so
            // lowering its connection value leaves the shared default unchanged.
            if (count == 0) {
                httpTimeout = defaultTimeout;
            } else {
                HttpTimeout adjusted = INSTANCE.createDefaultTimeout();
                int currentCount = count;
                // Shorten the connect timeout by 5s per failure level, but not below 5s
                if (Cyclone.config.enableTimeoutStrategy && currentCount != 0) {
                    int origin = adjusted.connection;
                    // With the 10000 ms default, level 1 gives max(10000 - 5000, 5000) = 5000 and
                    // level 3 gives max(-5000, 5000) = 5000, so every nonzero level ends at 5000
                    // ms.
                    adjusted.connection = Math.max(origin - (currentCount * 5000), 5000);
                    StringBuilder decreaseLog = new StringBuilder("dec[");
                    decreaseLog.append(origin);
                    decreaseLog.append(",");
                    decreaseLog.append(currentCount);
                    decreaseLog.append("] ");
                    log.append(decreaseLog.toString());
                }
                httpTimeout = adjusted;
            }
        }
        // httpTimeout is non-null here because the default branch assigns it whenever the earlier
        // steps fail.
        StringBuilder stringBuilder = log.append(" con:").append(httpTimeout.connection).append(" read:");
        int read = httpTimeout.read;
        request.isFromCache = count != 0;
        request.logInfo("NetworkTimeoutStrategy", stringBuilder.append(read).toString());
        return httpTimeout;
    }

    private static HttpTimeout createTimeout(int connectTimeout, int readTimeout) {
        HttpTimeout httpTimeout = new HttpTimeout();
        httpTimeout.connection = connectTimeout;
        httpTimeout.read = readTimeout;
        return httpTimeout;
    }

    private static boolean isInvalidTimeout(HttpTimeout timeout) {
        return timeout == null || timeout.connection < 1000 || timeout.read < 1000;
    }

    public static final void onRequestFinish(Request req, CommonResponse response) {
        // A null response or a disabled strategy leaves both counters untouched.
        if (Cyclone.config.enableTimeoutStrategy && response != null) {
            if (RequestDispatcher.isRequestActive(response.statusCode) && response.errorCode == 0) {
                // An otherwise successful request that spent more than 120000 ms in its queue
                // still counts as a failure.
                if (req.getQueueDuration() > 120000L) {
                    INSTANCE.increase("req too long:" + req.getNetworkDuration());
                } else {
                    INSTANCE.decrease();
                }
            }
            // This check runs regardless of the status-code branch above.
            if (NetworkCodeHelper.isWnsError(response.errorCode)) {
                INSTANCE.increase("request timeout");
            }
        }
    }

    private final synchronized void increase(String log) {
        continuousFail++;
        // Example: starting from zero, the fourth consecutive failure raises count to 1, and each
        // further failure without a success in between adds one, up to the cap of 8.
        if (continuousFail > 3 && count < 8) {
            count++;
            CycloneLog.DEFAULT.info("NetworkTimeoutStrategy", "[increase] to " + count + " by " + log);
        }
    }

    private final synchronized void decrease() {
        continuousFail = 0;
        // A single success lowers the level by one rather than clearing it, with zero as the
        // floor.
        count--;
        if (count < 0) {
            count = 0;
        }
    }
}
