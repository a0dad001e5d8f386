/*
 * Static entry points for building and sending CGI requests. The create family wraps one module
 * call in a fresh ModuleRequestArgs. send first checks the request's retry policies and reports a
 * failure straight to the listener. Otherwise it registers each item's response handler on a
 * ResponseCollector listener, links module results to a DownloadCallback listener, and passes the
 * request to RequestDispatcher. sendWith attaches its callback to one item and then sends with a
 * new collector.
 */
package com.tencent.qqmusiccommon.cgi.request;

import com.media.cyclone.CycloneLog;
import com.tencent.qqmusic.business.musicdownload.callback.DownloadCallback;
import com.tencent.qqmusic.module.common.flow.MapUtil;
import com.tencent.qqmusiccommon.cgi.response.listener.ResponseCollector;
import com.tencent.qqmusiccommon.cgi.response.listener.TypedModuleCallback;
import com.tencent.qqmusiccommon.cgiconfig.CgiUrl;
import com.tencent.qqmusicplayerprocess.network.CgiRequest;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.qqmusicplayerprocess.network.RequestDispatcher;
import com.tencent.qqmusicplayerprocess.network.base.RetryPolicy;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

public final class MusicRequest {

    public static CgiRequest newTask(CgiUrl url) {
        return new CgiRequest(url);
    }

    public static ModuleRequestArgs create(String module, String method, JsonRequest param) {
        ModuleRequestItem item = ModuleRequestItem.forMethod(method);
        item.module = module;
        item.param = param;
        return ModuleRequestArgs.create().addItem(item);
    }

    /** Same as {@link #create}. */
    public static ModuleRequestArgs createRequest(String module, String method, JsonRequest param) {
        return create(module, method, param);
    }

    /** Same as {@link #create}. */
    public static ModuleRequestArgs createModuleRequest(String module, String method, JsonRequest param) {
        return create(module, method, param);
    }

    /** Same as {@link #create}. */
    public static ModuleRequestArgs simpleRequest(String module, String method, JsonRequest param) {
        return create(module, method, param);
    }

    /** Same as {@link #create}. */
    public static ModuleRequestArgs simpleModule(String module, String method, JsonRequest param) {
        return create(module, method, param);
    }

    /** Same as {@link #send}. */
    public static int sendRequest(@NotNull CgiRequest request, OnResultListener listener) {
        return send(request, listener);
    }

    /** Same as {@link #send}. */
    public static int request(@NotNull CgiRequest request, OnResultListener listener) {
        return send(request, listener);
    }

    // without callback
    public static CgiRequest newUrlTask(String url) {
        CycloneLog.DEFAULT.info("MusicRequest", "[normal] url:" + url);
        CgiUrl cgiUrl = new CgiUrl(url);
        cgiUrl.prefixEnabled = false;
        return new CgiRequest(300, cgiUrl);
    }

    public static int sendWith(CgiRequest req, TypedModuleCallback listener) {
        // Only the item at index 0 of the items map receives listener. For a request built by
        // create, that is the only item.
        ModuleRequestItem item = MapUtil.indexOfValue(req.moduleArgs.items, 0);
        if (item != null) {
            item.responseHandler = listener;
        }
        // The listener is not passed to send directly. It is reached through the collector, which
        // dispatchResults fills from each item's responseHandler.
        ResponseCollector collector = new ResponseCollector();
        return send(req, collector);
    }

    public static int send(@NotNull CgiRequest request, OnResultListener listener) {
        // A nonzero code stops the send: the listener receives an error response at once, and 0 is
        // returned instead of RequestDispatcher.submit's result.
        int errorCode = checkErrors(request);
        if (errorCode != 0) {
            reportError(request, listener, errorCode);
            return 0;
        }
        // Handlers are registered on the collector and owners are linked before the request is
        // submitted.
        dispatchResults(request, listener);
        bindOwner(request, listener);

        return RequestDispatcher.submit(request, listener);
    }

    private static int checkErrors(@NotNull CgiRequest request) {
        // The first policy that is not retryable decides the result, and its getTimeoutMs value
        // becomes the error code. A null list, or a list where every policy is retryable, gives 0.
        if (request.modules != null) {
            for (RetryPolicy context : request.modules) {
                if (!context.isRetryable()) {
                    return context.getTimeoutMs();
                }
            }
        }
        return 0;
    }

    private static void dispatchResults(@NotNull CgiRequest request, OnResultListener listener) {
        if (!(listener instanceof ResponseCollector)) {
            return;
        }
        ResponseCollector collector = (ResponseCollector) listener;
        for (Map.Entry<String, ModuleRequestItem> entry : request.moduleArgs.items.entrySet()) {
            TypedModuleCallback responseHandler = entry.getValue().responseHandler;
            // Each handler is tagged with its item's map key. For example, module "a" and method
            // "b" give moduleKey "a.b".
            responseHandler.moduleKey = entry.getKey();
            collector.add(responseHandler);
        }
    }

    private static void bindOwner(@NotNull CgiRequest req, OnResultListener listener) {
        // Linking needs both a non-null moduleResults and a DownloadCallback listener; if either
        // is missing, nothing is linked.
        if (req.moduleResults != null && listener instanceof DownloadCallback) {
            ((DownloadCallback)listener).listenersByCode = req.moduleResults;
        }
    }

    private static void reportError(@NotNull CgiRequest request, OnResultListener listener, int errCode) {
        try {
            // With a null listener the error is dropped. Any exception thrown by onResult is
            // logged and not passed on to send's caller.
            if (listener != null) {
                CommonResponse response = new CommonResponse(request.requestId, -1, errCode, "handleErrorCode",
                        request.extras);
                // sync dispatch
                listener.onResult(response);
            }
        } catch (Exception e) {
            CycloneLog.DEFAULT.error("MusicRequest", "[handleErrorCode] ", e);
        }
    }
}
