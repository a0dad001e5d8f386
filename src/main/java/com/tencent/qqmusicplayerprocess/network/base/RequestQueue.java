/*
 * A process-wide queue that wraps a CgiRequest in the request type its cmd selects, registers it
 * by request id, and hands it to the WNS or HTTP executor. activeRequests is shared with
 * Request.finish, and both lock on it. An id stays in the map until finish, so a second add with
 * the same id is dropped. requeue calls dispatch again without touching the map.
 */
package com.tencent.qqmusicplayerprocess.network.base;

import android.util.SparseArray;

import com.media.cyclone.Cyclone;
import com.lordaren.cyclone.builder.monitor.DnsMonitor;
import com.tencent.qqmusic.module.common.functions.Action1;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.qqmusicplayerprocess.network.RequestDispatcher;
import com.tencent.qqmusicplayerprocess.network.RequestTiming;
import com.tencent.qqmusicplayerprocess.network.sign.CgiRequest;

import com.tencent.qqmusicplayerprocess.network.sign.PayloadRequest;

public final class RequestQueue {

    private final RequestExecutor httpExecutor;
    private final RequestExecutor wnsExecutor;

    public final SparseArray<Request> activeRequests;


    private RequestQueue() {
        httpExecutor = new com.tencent.qqmusicplayerprocess.network.sign.RequestExecutor();
        // The factory may return null, in which case dispatch sends every request over HTTP.
        wnsExecutor = Cyclone.adapter.factory.newWnsExecutor();
        activeRequests = new SparseArray<>();
    }

    public static RequestQueue getInstance() {
        return InstanceHolder.getSharedInstance();
    }

    public final Request addRequest(com.tencent.qqmusicplayerprocess.network.CgiRequest requestInfo, final OnResultListener listener) {
        final Request request;
        // Only cmd 200, 300 and 400 are supported. Any other cmd reports an error to the listener
        // through the dispatcher and returns null.
        switch (requestInfo.cmd) {
            case 200:
                request = new CgiRequest(requestInfo);
                break;
            case 300:
                request = new PayloadRequest(requestInfo);
                break;
            case 400:
                request = new com.tencent.qqmusicplayerprocess.network.sign.ModuleRequest(requestInfo);
                break;
            default:
                request = null;
                break;
        }

        if (request == null) {
            RequestDispatcher.handleLogicError(requestInfo.requestId, listener, "cmd(" + requestInfo.cmd + ") not support",
                    requestInfo.extras);

            return null;
        }

        // Monitors see the request before it is registered or checked for duplicates.
        Cyclone.lifecycle.requestMonitors.traverseNotify(new Action1<DnsMonitor>() {
            @Override
            public void call(DnsMonitor dnsMonitor) {
                dnsMonitor.onRequest(request);
            }
        });
        request.requestQueue = this;
        request.resultListener = listener;
        // Check, insert and dispatch all happen under the map lock, so two adds with one id cannot
        // both dispatch. The executor's execute is therefore called while the lock is held.
        synchronized (this.activeRequests) {
            if (this.activeRequests.get(request.requestId) == null) {
                this.activeRequests.put(request.requestId, request);
                request.timing.queueTime = RequestTiming.now();
                // responseTime starts at queue time until deliverResponse stamps it.
                request.timing.responseTime = request.timing.queueTime;
                dispatch(request);
            } else {
                request.logError("RequestQueue", "Duplicated request, throw it.");
            }
            // A duplicate is still returned, even though it was not dispatched.
            return request;
        }
    }

    public final void dispatch(final Request request) {
        request.logInfo("RequestQueue", "[sp]Execute request");
        // WNS is used only when the request asks for it and a WNS executor exists.
        if (wnsExecutor != null && request.useWns) {
            wnsExecutor.execute(request);
        } else {
            if (wnsExecutor == null) {
                request.logInfo("RequestQueue", "[request] wnsExe is null, use http even thought type is wns");
            }
            httpExecutor.execute(request);
        }
    }

    /**
     * The holder defers building the queue until the first getInstance, and class initialisation
     * ensures it is built once.
     */
    private static final class InstanceHolder {
        private static final RequestQueue INSTANCE = new RequestQueue();

        public static RequestQueue getSharedInstance() {
            return INSTANCE;
        }
    }
}
