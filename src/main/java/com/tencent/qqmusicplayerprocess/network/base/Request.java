/*
 * Base for one network call. It keeps the CGI request info, picks the WNS or plain URL, holds the
 * body, headers and timing, and carries the result back to the caller's listener. RequestQueue
 * sets requestQueue and resultListener and dispatches the request to an executor. The executor
 * calls parseResponse or buildErrorResponse, then deliverResponse and finish; requeue sends the
 * request back through the same queue. The mark methods stamp phases into the shared timing
 * object. finish removes the id from the queue's active map under that map's lock.
 */
package com.tencent.qqmusicplayerprocess.network.base;

import android.text.TextUtils;
import android.util.SparseArray;

import com.media.cyclone.Cyclone;
import com.media.cyclone.CycloneLog;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.qqmusicplayerprocess.network.CgiRequest;
import com.tencent.qqmusicplayerprocess.network.RequestTiming;
import com.tencent.qqmusicplayerprocess.network.logging.NetLogger;

import java.util.Locale;
import java.util.Map;

public abstract class Request {
    public              boolean useWns;
    public final        int     requestId;
    public final CgiRequest requestInfo;

    public String cookie     = null;
    public String ipArea     = null;
    public String requestTag = null;

    public OnResultListener resultListener;
    public String           url;

    /**
     * Incremented by requeue. hasRetried reads it, and deliverFinal copies it into the result's
     * flags.
     */
    protected int retryCount = 0;

    /**
     * Set by cancel. deliverFinal then only finishes the request and does not call the listener.
     */
    public boolean mCanceled  = false;
    /**
     * Copied into the result's logEnabled at delivery.
     */
    public boolean shouldCache = true;

    public int bodyLength   = 0;
    /**
     * Reset to 0 in buildErrorResponse. deliverFinal copies it into responseLength.
     */
    public int attemptCount = 0;

    public boolean isFromCache = false;

    public final RequestTiming timing = new RequestTiming();

    /**
     * Set by RequestQueue.addRequest. While it is null, requeue does nothing and finish skips
     * removal from the active map.
     */
    RequestQueue requestQueue;

    public Request(CgiRequest requestInfo) {
        // Asks the adapter factory whether this request goes over WNS.
        this(requestInfo, Cyclone.adapter.factory.shouldUseWns(requestInfo));
    }

    public Request(CgiRequest requestInfo, boolean useWns) {
        this.requestInfo = requestInfo;
        this.requestId = requestInfo.requestId;
        this.useWns = useWns;
        // WNS uses the base URL and plain HTTP the final URL. deliverFinal later passes this url
        // to DNS feedback.
        this.url = useWns ? requestInfo.baseUrl : requestInfo.finalUrl;
    }

    private byte[] body;

    protected static int lengthOf(byte[] bytes) {
        if (bytes == null) return 0;
        return bytes.length;
    }

    /**
     * The default never retries. Subclasses override it to make deliverFinal requeue instead of
     * delivering.
     */
    public boolean shouldRetry(CommonResponse response) {
        return false;
    }

    public final void markStartTime() {
        timing.startTime = RequestTiming.now();
        // Seeds deliverTime with the start so it has a value before markDeliverTime runs.
        timing.deliverTime = timing.startTime;
    }

    public final void markDeliverTime() {
        this.timing.deliverTime = RequestTiming.now();
    }

    public final void markParseStart() {
        this.timing.parseStartTime = RequestTiming.now();
    }

    public final long getStartTime() {
        return timing.startTime.time;
    }

    public final long getNetworkDuration() {
        return timing.getNetworkDuration();
    }

    public final long getQueueDuration() {
        return timing.getQueueDuration();
    }

    protected final void setBody(byte[] bytes) {
        this.body = bytes;
        // A null body counts as 0 bytes.
        this.bodyLength = lengthOf(bytes);
    }

    /**
     * Returns an empty array rather than null when no body was set.
     */
    public final byte[] getBody() {
        if (this.body != null) {
            return this.body;
        }
        return new byte[0];
    }

    /**
     * Adds default headers to requestInfo.params through putParamIfAbsent and returns that same
     * map, not a copy. The Cookie value depends on which host the url contains; a null url leaves
     * it empty.
     */
    public final Map<String, String> getHeaders() {
        String queryParams = "";
        String cookieValue = "";
        if (url != null) {
            if (url.contains("inbound.host-a.example")) {
                cookieValue = "";
            } else if (url.contains("relay.host-b.example")) {
                cookieValue = "";
            } else if (url.contains("json.z") || url.contains("")) {
                String uin = Cyclone.current.uin();
                // A missing uin is formatted as "0".
                cookieValue = String.format(Locale.CHINA, "", uin == null ? "0" : uin, Integer.valueOf(Cyclone.env.versionCode), Integer.valueOf(Cyclone.env.buildNumber));
            }
        }
        requestInfo.putParamIfAbsent("Cookie", cookieValue);
        requestInfo.putParamIfAbsent("Accept", "*/*");
        requestInfo.putParamIfAbsent("Accept-Encoding", queryParams);
        requestInfo.putParamIfAbsent("User-Agent", Cyclone.env.userAgent);
        return requestInfo.params;
    }

    public abstract CommonResponse parseResponse(NetworkResponse networkResponse);

    public CommonResponse buildErrorResponse(NetworkException networkException) {
        attemptCount = 0;
        // Status is -1 and headers null when the failure came with no response. attemptCount is
        // cleared before deliverFinal copies it.
        int statusCode = networkException.networkResponse != null ? networkException.networkResponse.statusCode : -1;
        Map headers = networkException.networkResponse != null ? networkException.networkResponse.headers : null;
        return new CommonResponse(requestId, statusCode, networkException.errorCode, networkException.toString(), requestInfo.extras, headers);
    }

    public void deliverResponse(CommonResponse commonResponse) {
        // Stamps response time and copies the queue, wait and network durations onto the result.
        // When a module response exists, server time is its timestamp minus startTs: 1500 - 1200
        // gives 300.
        timing.responseTime = RequestTiming.now();
        commonResponse.state = timing;
        commonResponse.totalTime = timing.getQueueDuration();
        commonResponse.waitTime = timing.getWaitDuration();
        commonResponse.requestTime = timing.getNetworkDuration();
        if (commonResponse.moduleResp != null) {
            commonResponse.serverTime = commonResponse.moduleResp.timestamp - commonResponse.moduleResp.startTs;
        }
        commonResponse.logEnabled = shouldCache;
        logInfo("Request", "[deliverResponse] %s", commonResponse.toString());
        if (resultListener != null) {
            // Listener exceptions are caught and logged, so they do not escape into the executor.
            try {
                resultListener.onResult(commonResponse);
            } catch (Throwable throwable) {
                logError("Request", "[onResult] Catch throwable: %s", NetLogger.getStackTraceString(throwable));
            }
        } else {
            logError("Request", "[onResult] resultListener is null");
        }
    }

    public void requeue() {
        if (this.requestQueue != null) {
            // Counts the retry, then redispatches through the same queue, which again picks the
            // WNS or HTTP executor by useWns.
            retryCount += 1;
            this.requestQueue.dispatch(this);
        }
    }

    /**
     * Removing the id lets the same id be added again later. A missing entry is skipped.
     */
    public final void finish(final String tag) {
        if (this.requestQueue != null) {
            RequestQueue requestQueue = this.requestQueue;
            SparseArray<Request> sparseArray = requestQueue.activeRequests;
            synchronized (sparseArray) {
                if (sparseArray.get(requestId) != null) {
                    sparseArray.remove(requestId);
                }
            }
        }
        // The url is logged only in debug builds.
        logInfo("Request", "[finish][sp] %s %s", tag, Cyclone.env.isDebug ? url : "");
    }

    public String getLogTag() {
        return "";
    }

    public final String getBodyContentType() {
        // For method 1, a caller-set Content-Type wins, else plain form encoding. Any other method
        // gets form encoding with a UTF-8 charset.
        if (requestInfo.method == 1) {
            return requestInfo.params.containsKey("Content-Type") ? requestInfo.params.get("Content-Type") : "application/x-www-form-urlencoded";
        }
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /**
     * Only sets the flag and does not stop a call in flight. deliverFinal checks the flag when the
     * result arrives.
     */
    public final void cancel() {
        logInfo("Request", "[cancel]");
        mCanceled = true;
    }

    public final void logDebug(String tag, String message, Object... args) {
        String logTag = getLogTag();
        // An empty log tag adds no prefix.
        String prefix = !TextUtils.isEmpty(logTag) ? "[" + logTag + "]" : "";
        CycloneLog.DEFAULT.debug("net",
                NetLogger.formatMessage("", requestId, prefix, tag) + NetLogger.formatMessage(message, args));
    }

    public final void logInfo(String tag, String message, Object... args) {
        NetLogger.infoWithTag(getLogTag(), requestId, tag, message, args);
    }

    public final void logError(String tag, String message, Object... args) {
        NetLogger.errorWithTag(getLogTag(), requestId, tag, message, args);
    }

    public final boolean hasRetried() {
        return retryCount > 0;
    }
}
