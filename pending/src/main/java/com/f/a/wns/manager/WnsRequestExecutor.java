/*
 * Runs requests through the static WNS client. execute first notifies DnsMonitor listeners, then
 * stops canceled requests, handles a missing network, maps the method and makes sure WNS is set
 * up. It then either builds a request with headers and body (sendRequest) or sends a streaming
 * request with a callback. Each result becomes a NetworkResponse, delivered as success or as a
 * NetworkException, on the callback thread for priority 4 or on the response pool otherwise. Only
 * non-streaming results are also passed to WnsFailManager.
 */
package com.f.a.wns.manager;

import android.text.TextUtils;

import com.media.cyclone.Cyclone;
import com.music.cyclone.builder.monitor.DnsMonitor;
import com.tencent.qqmusic.module.common.flow.ConditionUtils;
import com.tencent.qqmusic.module.common.functions.Action1;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;
import com.tencent.qqmusicplayerprocess.network.RequestDispatcher;
import com.tencent.qqmusicplayerprocess.network.base.NetworkException;
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse;
import com.tencent.qqmusicplayerprocess.network.base.Request;
import com.tencent.qqmusicplayerprocess.network.base.RequestExecutor;
import com.tencent.qqmusicplayerprocess.network.sign.NetworkTimeoutStrategy;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class WnsRequestExecutor extends RequestExecutor {

    /**
     * Every exception thrown after the network check, including IOException from sendRequest, is
     * caught at the end and delivered as error 1100005.
     */
    @Override
    public final void execute(final Request request) {
        Cyclone.lifecycle.listeners.traverseNotify(new Action1<DnsMonitor>() {
            @Override
            public void call(DnsMonitor dnsMonitor) {
                dnsMonitor.onRequest(request);
            }
        });

        // Checked after the monitors are notified, so they see canceled requests too.
        if (request.mCanceled) {
            request.finish("request-wns-execute-canceled");
            return;
        }
        request.markParseStart();
        request.markStartTime();

        // check network, 1000 means no connection
        if (NetworkStatusManager.observer().getNetWorkType() == 1000) {
            // A first attempt without network goes to the dispatcher's broken-network handling; a
            // request that has already retried fails with 1100008 instead.
            if (request.hasRetried()) {
                request.logError("WnsRequestExecutor", "[execute] %s",
                        "Network is broken(execute), http request discarded.");
                deliverError(request, new NetworkException(
                        1100008,
                        "Network is broken(execute), http request discarded."));
            } else {
                RequestDispatcher.handleNetworkBroken(request.requestId, request.resultListener,
                        "WnsRequestExecutor.execute", request.requestInfo.level);
                request.finish("request-wns-execute-network-broken");
            }
            return;
        }

        try {
            int methodType = request.requestInfo.method;
            int httpMethod = 1;

            // Method 0 maps to 0 and 1 maps to 1; any other value throws IllegalStateException,
            // which the catch below turns into error 1100005.
            switch (methodType) {
                case 0:
                    httpMethod = 0;
                    break;
                case 1:
                    httpMethod = 1;
                    break;
                default:
                    throw new IllegalStateException("Not support method type: " + methodType);
            }

            String url = request.url;

            request.logInfo("WnsRequestExecutor", "[performRequest] final wns url=" + url);
            // Sets up WNS before the static client is read. In a process where initIfWnsProcess
            // returns false, wnsClient may still be null, and the resulting exception is delivered
            // as 1100005.
            WnsApiManager.getInstance().initIfWnsProcess();
            com.tencent.wns.client.a.c_2 wnsClient = WnsApiManager.wnsClient;
            if (!request.requestInfo.streaming) {
                sendRequest(request, httpMethod, url, wnsClient);
            } else {
                wnsClient.a(url,
                        NetworkTimeoutStrategy.getTimeout(request).read,
                        request.requestInfo.policy,
                        request.getBody(),
                        new com.tencent.wns.ipc.a_2.c_2() {
                            @Override
                            public void a(com.tencent.wns.ipc.b_2.p args, final com.tencent.wns.ipc.b_2.q result) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        final int wnsCode = result.acG();
                                        final int subCode = result.adE();
                                        final int httpCode = result.adi();
                                        final byte[] bizData = result.adB();
                                        final String bizDesc = result.adA();
                                        NetworkResponse response = new NetworkResponse(httpCode, bizData, null);
                                        // Success needs WNS code 0 and an HTTP code that either
                                        // isRequestActive accepts or that equals 0; anything else
                                        // is delivered with the HTTP code as the error code.
                                        if (wnsCode == 0) {
                                            request.logInfo("WnsRequestExecutor", "[parseData] wns=%d,sub=%d,status=%d,msg=%s,response=%s",
                                                    wnsCode, subCode, httpCode, bizDesc, response.toString());
                                            boolean recovered = RequestDispatcher.isRequestActive(httpCode);
                                            boolean noError = ConditionUtils.isAny(httpCode, 0);
                                            if (recovered || noError) {
                                                deliverResponse(request, response);
                                            } else {
                                                deliverError(request, new NetworkException(httpCode, bizDesc, response));
                                            }
                                        } else { //错误回调
                                            request.logError("WnsRequestExecutor", "[parseData] wns=%d,sub=%d,status=%d,msg=%s,response=%s",
                                                    wnsCode, subCode, httpCode, bizDesc, response.toString());
                                            // The WNS code is mapped by the platform, and a 503
                                            // status is replaced with -1 before the error is
                                            // delivered.
                                            int code = Cyclone.adapter.platform.mapWnsCode(wnsCode); //错误码映射
                                            if (response.statusCode == 503) {
                                                response.statusCode = -1;
                                            }
                                            deliverError(request, new NetworkException(code, bizDesc, response));
                                        }
                                    }
                                };
                                // Priority 4 runs on the callback's own thread; every other
                                // priority goes to the shared response pool.
                                if (request.requestInfo.priority == 4) {
                                    runnable.run();
                                } else {
                                    Cyclone.thread.getResponsePool().run(runnable);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            deliverError(request, new NetworkException(1100005, e));
        }
    }

    /**
     * Copies the request headers, and adds the body content type only when no Content-Type header
     * was set. The body is written only when it is non-empty, and the listener is attached last.
     * Errors while writing throw IOException back to execute.
     */
    private void sendRequest(final Request request, int httpMethod, String url, com.tencent.wns.client.a.c_2 wnsClient)
            throws IOException {

        final com.tencent.wns.client.a.a_2 httpRequest = wnsClient.f(httpMethod, url, request.requestInfo.policy);
        httpRequest.setTimeout(NetworkTimeoutStrategy.getTimeout(request).read);

        Map<String, String> headers = request.getHeaders();
        if (!headers.isEmpty()) {
            for (String key : headers.keySet()) {
                httpRequest.addRequestProperty(key, headers.get(key));
            }
        }
        if (TextUtils.isEmpty(httpRequest.getRequestProperty("Content-Type"))) {
            httpRequest.addRequestProperty("Content-Type", request.getBodyContentType());
        }

        byte[] requestBody = request.getBody();
        if (requestBody.length > 0) {
            BufferedOutputStream outputStream = new BufferedOutputStream(httpRequest.getOutputStream());
            outputStream.write(requestBody);
            outputStream.close();
        }

        httpRequest.a(new WnsExecuteListener(request));
    }

    /**
     * Keeps the first value for each key and skips null entries and null or empty lists. For
     * example, {"A": ["1","2"], "B": []} gives {"A": "1"}. Null or empty input gives an empty map.
     */
    private static Map<String, String> toSingleValueHeaders(Map<String, List<String>> multiValueHeaders) {
        if (multiValueHeaders == null || multiValueHeaders.isEmpty()) {
            return Collections.emptyMap();
        }

        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : multiValueHeaders.entrySet()) {
            if (entry != null && entry.getValue() != null && !entry.getValue().isEmpty()) {
                String key = entry.getKey();
                String value = entry.getValue().get(0);
                headers.put(key, value);
            }
        }
        return headers;
    }

    /**
     * Passes each WNS response to a WnsResponseJob, using the same priority 4 rule as the
     * streaming path.
     */
    final class WnsExecuteListener implements com.tencent.wns.client.a.a_2.a_3 {

        private Request request;

        WnsExecuteListener (final Request request) {
            super();
            this.request = request;
        }

        @Override
        public void a(com.tencent.wns.client.a.b_2 wnsResponse) {
            request.logInfo("WnsExecuteListener", "[WnsExecuteListener.onResponse] submit WnsResponseJob.");
            WnsResponseJob job = new WnsResponseJob(request, wnsResponse);
            if (request.requestInfo.priority == 4) {
                job.handleResponse();
            } else {
                Cyclone.thread.getResponsePool().submit(job);
            }
        }
    }

    /**
     * Turns one non-streaming WNS response into delivery; called inline or by the pool through
     * run.
     */
    final class WnsResponseJob implements PriorityThreadPool.Job {

        private Request request;
        private com.tencent.wns.client.a.b_2 wnsResponse;

        WnsResponseJob(final Request request, final com.tencent.wns.client.a.b_2 wnsResponse) {
            this.request = request;
            this.wnsResponse = wnsResponse;
        }

        @Override
        public final Object run(final PriorityThreadPool.JobContext jobContext) {
            return handleResponse();
        }

        /**
         * Unlike the streaming path, it uses the sub code as the status, needs isRequestActive to
         * accept it for success, and falls back to an empty byte array when the response has no
         * data.
         */
        public final Void handleResponse() {
            request.logInfo("WnsRequestExecutor", "[WnsResponseJob.run]");

            final int wnsCode = wnsResponse.acG();
            final int subCode = wnsResponse.acH();
            final byte[] bizData = wnsResponse.acI() != null ? wnsResponse.acI() : new byte[0];
            final String bizDesc = wnsResponse.acJ();
            final Map<String, String> headers = toSingleValueHeaders(wnsResponse.getHeaderFields());

            //在这里上报wns状态，
            WnsFailManager.getInstance().reportFailure(wnsCode);

            NetworkResponse response = new NetworkResponse(subCode, bizData, headers);
            if (wnsCode == 0) {
                request.logInfo("WnsRequestExecutor", "[parseData] wns=%d,sub=%d,status=%d,msg=%s,response=%s",
                        wnsCode, 0, subCode, bizDesc, response.toString());
                boolean recovered = RequestDispatcher.isRequestActive(subCode);
                if (recovered) {
                    deliverResponse(request, response);
                } else {
                    deliverError(request, new NetworkException(subCode, bizDesc, response));
                }
            } else { //错误回调
                request.logError("WnsRequestExecutor", "[parseData] wns=%d,sub=%d,status=%d,msg=%s,response=%s",
                        wnsCode, 0, subCode, bizDesc, response.toString());
                // Same mapping as the streaming path: the platform maps the WNS code, and a 503
                // status becomes -1.
                int code = Cyclone.adapter.platform.mapWnsCode(wnsCode); //错误码映射
                if (response.statusCode == 503) {
                    response.statusCode = -1;
                }
                deliverError(request, new NetworkException(code, bizDesc, response));
            }
            return null;
        }
    }
}
