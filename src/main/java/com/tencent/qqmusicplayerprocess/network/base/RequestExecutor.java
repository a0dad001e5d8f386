/*
 * Turns a finished network call into a delivered result. Subclasses run the call in execute and
 * report back through deliverResponse or deliverError. Both paths stamp the deliver time, build a
 * CommonResponse (parsed, or built from the exception), pass it to deliverFinal, then notify every
 * registered deliver monitor. deliverFinal either finishes a canceled request silently, or feeds
 * the outcome to DNS feedback and the timeout strategy and then requeues or delivers to the
 * listener.
 */
package com.tencent.qqmusicplayerprocess.network.base;

import com.media.cyclone.Cyclone;
import com.lordaren.cyclone.builder.monitor.DeliverRespMonitor;
import com.tencent.qqmusic.module.common.functions.Action1;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.cgi.CgiDnsManager;
import com.tencent.qqmusicplayerprocess.network.sign.NetworkTimeoutStrategy;
import com.tencent.qqmusicplayerprocess.network.sign.ResultCodeParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RequestExecutor {

    public abstract void execute(Request request);

    public final void deliverResponse(final Request request, final NetworkResponse response) {
        request.markDeliverTime();
        request.logInfo("RequestExecutor", "[deliverResponse]");
        final CommonResponse commonResponse = request.parseResponse(response);
        // The result code is set before deliverFinal reads the response.
        commonResponse.retCode = ResultCodeParser.parseResultCode(request, commonResponse);
        deliverFinal(request, commonResponse);
        // Monitors are told after delivery and get the raw response, not the parsed one.
        Cyclone.lifecycle.deliverMonitors.traverseNotify(new Action1<DeliverRespMonitor>() {
            @Override
            public void call(DeliverRespMonitor monitor) {
                monitor.onSuccess(request, response);
            }
        });
    }

    public final void deliverError(final Request request, final NetworkException error) {
        request.markDeliverTime();
        request.logError("RequestExecutor", "[deliverError]");
        deliverFinal(request, request.buildErrorResponse(error));
        Cyclone.lifecycle.deliverMonitors.traverseNotify(new Action1<DeliverRespMonitor>() {
            @Override
            public void call(DeliverRespMonitor monitor) {
                monitor.onError(request, error);
            }
        });
    }

    private static void deliverFinal(Request request, CommonResponse commonResponse) {
        // Retry count, body length and attempt count are copied onto the result before any branch.
        commonResponse.flags = request.retryCount;
        commonResponse.requestLength = request.bodyLength;
        commonResponse.responseLength = request.attemptCount;
        // A canceled request is removed from the active map with no listener call, DNS feedback or
        // timeout update.
        if (request.mCanceled) {
            request.finish("deliver-final-canceled");
        } else {
            int feedbackCode = commonResponse.handleResult();
            request.logInfo("RequestExecutor", "[updateFeedbackState] " + feedbackCode);
            CgiDnsManager.INSTANCE.feedBackByUrl(feedbackCode, request.url);
            // On retry the request is requeued, not finished, so its id stays in the active map.
            // The timeout strategy still sees this attempt.
            if (request.shouldRetry(commonResponse)) {
                request.requeue();
            } else {
                // Priority 4 results are marked not to cache.
                if (request.requestInfo.priority == 4) {
                    commonResponse.shouldCache = false;
                }
                request.deliverResponse(commonResponse);
                request.finish("deliver-final");
            }
            NetworkTimeoutStrategy.onRequestFinish(request, commonResponse);
        }
    }

    /**
     * Keeps the first value of each header, so Set-Cookie [a, b] becomes a. Null keys, null lists
     * and empty lists are dropped, and a null map gives an empty map.
     */
    public static Map<String, String> toSingleValueHeaders(Map<String, List<String>> headers) {
        Map<String, String> singleValueHeader = new HashMap();
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (!(entry.getKey() == null || entry.getValue() == null || entry.getValue().size() <= 0)) {
                    singleValueHeader.put(entry.getKey(), entry.getValue().get(0));
                }
            }
        }
        return singleValueHeader;
    }
}
