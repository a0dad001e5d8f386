/*
 * Routes each CgiRequest through a thread-pool job that rejects it when there is no network, when
 * offline mode applies, or when a frozen window drops cmd 400. Otherwise the job either parks the
 * request in a session block list or hands it to RequestQueue. Parked requests are resubmitted
 * through the same path once a later request finds the session unblocked, and cancel looks first
 * in that list and then in RequestQueue's active requests. Rejections reach the listener as
 * CommonResponse objects with status -1 and a fixed error code.
 */
package com.tencent.qqmusicplayerprocess.network;

import android.os.Bundle;

import com.media.cyclone.Cyclone;
import com.media.cyclone.CycloneAsync;
import com.media.cyclone.CycloneLog;
import com.lordaren.cyclone.manager.FrozenRequestManager;
import com.network.cyclone.request.limit.RequestLimiter;
import com.tencent.qqmusic.module.common.flow.ListUtil;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusic.module.common.network.NetworkUtil;
import com.tencent.qqmusic.module.common.text.TextUtil;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;
import com.tencent.qqmusiccommon.cgiconfig.CgiConfig;
import com.tencent.qqmusicplayerprocess.network.base.Request;
import com.tencent.qqmusicplayerprocess.network.base.RequestQueue;
import com.tencent.qqmusicplayerprocess.network.logging.NetLogger;
import com.tencent.qqmusicplayerprocess.network.logging.NetworkCodeHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 请求统一的提交、管理
 */
public final class RequestDispatcher {
    /**
     * Shared across threads; every change and every iteration happens inside a block synchronized
     * on the list itself, after an unlocked emptiness check used as a fast path.
     */
    private static final ArrayList<BlockedRequest> blockedRequests = new ArrayList<>();
    /**
     * Holds the frozen-window state that submit reads and widens; built once from
     * Cyclone.config.frozenConfig.
     */
    public static final FrozenRequestManager frozenRequestManager = new FrozenRequestManager(Cyclone.config.frozenConfig);
    public static final RequestLimiter requestLimiter = new RequestLimiter();

    /**
     * 向session阻塞队列加请求。
     */
    private static void blockRequest(CgiRequest request, OnResultListener listener) {
        NetLogger.infoWithRid(request.requestId, "Network", "[blockRequest] Request blocked.");
        synchronized (blockedRequests) {
            blockedRequests.add(new BlockedRequest(request, listener));
        }
    }

    /**
     * 根据requestId把阻塞队列里的请求取消
     */
    private static boolean removeBlockedRequest(int requestId) {
        if (ListUtil.isEmpty(blockedRequests)) {
            return false;
        }
        synchronized (blockedRequests) {
            // Double check, 防止ListUtil检查和同步块之间blockedRequests被更改
            if (ListUtil.isEmpty(blockedRequests)) {
                return false;
            }

            Iterator<BlockedRequest> iterator = blockedRequests.iterator();
            while (iterator.hasNext()) {
                BlockedRequest blockedRequest = iterator.next();
                // Only the first entry with the id is removed; a true result tells cancel not to
                // look in RequestQueue.
                if (blockedRequest.request.requestId == requestId) {
                    iterator.remove();
                    return true;
                }
            }

            return false;
        }
    }

    private static void tryUnblockRequests() {
        if (ListUtil.isEmpty(blockedRequests)) {
            return;
        }
        // Nothing is resubmitted while the session cannot unblock; entries stay parked for a later
        // attempt.
        if (!Cyclone.controller.session.canUnBlock()) {
            CycloneLog.DEFAULT.error("net", NetLogger.formatMessage("[%s]", "Network")
                    + NetLogger.formatMessage("[sendSessionBlockedRequest] Session is invalid."));
            return;
        }

        synchronized (blockedRequests) {
            // Double check, 防止ListUtil检查和同步块之间blockedRequests被更改
            if (ListUtil.isEmpty(blockedRequests)) {
                return;
            }

            // Each parked request goes back through submit as a new job, so it meets the network,
            // offline, frozen and session checks again and may be parked once more.
            for (BlockedRequest blockedRequest : blockedRequests) {
                NetLogger.infoWithRid(blockedRequest.request.requestId, "Network", "[tryUnblockRequests] url: %s", blockedRequest.request.finalUrl);
                submit(blockedRequest.request, blockedRequest.listener);
            }

            // Cleared only after every entry has been resubmitted; the lock keeps other threads
            // from adding or removing entries meanwhile.
            blockedRequests.clear();
        }
    }

    /**
     * Returns 0 for a null request and otherwise returns the request id at once, before the job
     * runs; later outcomes, rejections included, arrive through listener.
     */
    public static int submit(final CgiRequest request, final OnResultListener listener) {
        if (request == null) {
            return 0;
        }

        PriorityThreadPool pool;
        // Priority 4 requests share one lazily created cyclone-ui pool, built under the
        // Cyclone.thread lock so two callers cannot create two pools; other priorities use the
        // pool from getReq.
        if (request.priority == 4) {
            //默认拿到UI线程的Pool
            CycloneAsync thread = Cyclone.thread;
            synchronized (thread) {
                pool = thread.single;
                if (pool == null) {
                    pool = new PriorityThreadPool("cyclone-ui", 1, -2);
                    thread.single = pool;
                }
            }
        } else {
            pool = Cyclone.thread.getReq();
        }

        pool.submit(new PriorityThreadPool.Job<Object>() {
            @Override
            public final Object run(PriorityThreadPool.JobContext context) {
                NetLogger.infoWithRid(request.requestId, "Network", "[syncRequest] method=%d, url=%s", request.method, request.finalUrl);

                // With no network at all, the request is rejected with error code 1100008 and the
                // message syncRequest.
                if (NetworkStatusManager.observer().getNetWorkType() == NetworkUtil.TYPE_NONE) {
                    handleNetworkBroken(request.requestId, listener, "syncRequest", request.extras);
                    return null;
                }

                if (Cyclone.controller.session.offlineMode(request)) {
                    handleLogicError(request.requestId, listener, "Restricted with offline mode:", request.extras);
                    return null;
                }

                // 处于冻结时间窗口内时丢弃cmd为400的请求; 窗口结束后逐步放宽冻结时长上限
                FrozenRequestManager manager = frozenRequestManager;
                // willDiscard is true while no more than currentMaxTime ms have passed since
                // frozenStartTime. Once that window has passed and the manager is still frozen, it
                // unfreezes and raises the limit by one step, capped at timeMax: with
                // currentMaxTime 10000, timeStep 5000 and timeMax 30000, the next window may last
                // 15000.
                boolean willDiscard = System.currentTimeMillis() - manager.frozenStartTime <= manager.currentMaxTime;
                if (!willDiscard && manager.isFrozen) {
                    manager.updateFrozen(false);
                    int oldMax = manager.currentMaxTime;
                    manager.currentMaxTime = Math.min(manager.timeStep + oldMax, manager.timeMax);
                    CycloneLog.MANAGER.info("FrozenRequestManager", "[frozen] increase max " + oldMax + " to " + manager.currentMaxTime);
                }

                // Only cmd 400 is dropped inside the window; other commands continue. The listener
                // gets status -1 and error code 1200008, and an exception from the listener is
                // logged rather than propagated.
                if (willDiscard && request.cmd == 400) {
                    int requestId = request.requestId;
                    Bundle extras = request.extras;
                    NetLogger.errorWithRid(requestId, "Network", "[handleError] (%s), request canceled.", "Restricted with offline mode:");
                    if (listener != null) {
                        try {
                            listener.onResult(new CommonResponse(requestId, -1, 1200008, "Restricted with offline mode:", extras));
                            return null;
                        } catch (Exception e) {
                            NetLogger.errorWithRid(requestId, "Network", "[handleError] %s, %s", NetLogger.getStackTraceString(e), "Restricted with offline mode:");
                        }
                    }
                    return null;
                }

                // When the session blocks, the request is parked. Otherwise earlier parked
                // requests are resubmitted as fresh jobs before this one is added to RequestQueue
                // directly, so this request can reach the queue ahead of them.
                if (Cyclone.controller.session.blockRequest()) {
                    blockRequest(request, listener);
                } else {
                    tryUnblockRequests();

                    RequestQueue.getInstance().addRequest(request, listener);
                }
                return null;
            }
        });
        return request.requestId;
    }

    public static void cancel(int requestId) {
        // A parked request is removed from the list without any cancel call; otherwise the active
        // request is removed from RequestQueue and cancelled under the activeRequests lock.
        if (!removeBlockedRequest(requestId)) {
            RequestQueue queue = RequestQueue.getInstance();
            synchronized (queue.activeRequests) {
                Request request = queue.activeRequests.get(requestId);
                if (request != null) {
                    queue.activeRequests.remove(requestId);
                    request.cancel();
                }
            }
        } else {
            NetLogger.infoWithRid(requestId, "Network", "[cancel] cancel session block request");
        }
    }

    /**
     * 判断状态码是否成功
     *
     * @param responseCode 返回码
     * @return true 表示请求成功
     */
    public static boolean isRequestActive(int responseCode) {
        return NetworkCodeHelper.isSuccessStatus(responseCode);
    }

    public static void discardRequest(int requestId) {
        CgiConfig.setHostType(requestId);
        Cyclone.adapter.account.update(requestId, "", 0);
    }


    /**
     * 封装用于session阻塞队列的数据
     */
    static final class BlockedRequest {
        public CgiRequest request;
        public OnResultListener listener;

        BlockedRequest(CgiRequest request, OnResultListener listener) {
            this.request = request;
            this.listener = listener;
        }
    }

    public static boolean ping(String host) {
        int result = -1;
        Process process = null;

        try {
            // Sends two echo requests with a one-second deadline and blocks the calling thread
            // until the ping process exits.
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "2", "-w", "1", host});
            InputStream inputStream = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }

            int i = process.waitFor();
            if (i == 0) {
                return true;
            }

            // A nonzero exit still counts as reachable when the output does not report 100% packet
            // loss. Reaching the final return means total loss or an exception, and that yields
            // false.
            int index = stringBuilder.indexOf("100% packet loss");
            if (index == -1) {
                return true;
            }

            result = i;
        } catch (IOException | InterruptedException e) {
            CycloneLog.DEFAULT.error("Network", "[ping]", e);
        } finally {
            // The process is destroyed on every path, including the early returns.
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable ignore) {
                }
            }
        }
        return result == 0;
    }

    public static long getWid() {
        return Cyclone.adapter.account.wid.get();
    }

    public static boolean isPermissionDenied(Exception exception) {
        if (!Cyclone.env.permissionDeniedEnabled) {
            return false;
        }
        // A ConnectException matches on the shorter message, while other SocketExceptions need the
        // full EACCES text.
        if (exception instanceof ConnectException && exceptionContains(exception, "Permission denied")) {
            return true;
        }
        return exception instanceof SocketException && exceptionContains(exception, "socket failed: EACCES (Permission denied)");
    }

    public static boolean exceptionContains(Exception exception, String keyword) {
        String text = "";
        if (exception != null) {
            // Searches the exception's toString, which includes its class name as well as its
            // message; a null exception is searched as an empty string.
            text = exception.toString();
        }
        return TextUtil.containsIgnoreCase(text, keyword);
    }

    public static void handleNetworkBroken(int requestId, OnResultListener listener, String errorMsg, Bundle extras) {
        CycloneLog.DEFAULT.error("net", NetLogger.formatMessage("[rid=%d][%s]", Integer.valueOf(requestId), "Network")
                + NetLogger.formatMessage("[handleNetworkBroken] Network is broken(%s), request discarded.", errorMsg));
        if (listener != null) {
            try {
                // Status -1 and error code 1100008; an exception from the listener is logged so it
                // does not escape the pool job.
                listener.onResult(new CommonResponse(requestId, -1, 1100008, errorMsg, extras));
            } catch (Exception e) {
                NetLogger.errorWithRid(requestId, "Network", "[handleNetworkBroken] %s, %s", NetLogger.getStackTraceString(e), errorMsg);
            }
        }

    }

    public static void handleLogicError(int requestId, OnResultListener listener, String errorMsg, Bundle extras) {
        NetLogger.errorWithRid(requestId, "Network", "[handleLogicError] Logic error(%s), request canceled.", errorMsg);
        if (listener != null) {
            try {
                // Same as handleNetworkBroken but with error code 1100005.
                listener.onResult(new CommonResponse(requestId, -1, 1100005, errorMsg, extras));
            } catch (Exception e) {
                NetLogger.errorWithRid(requestId, "Network", "[handleLogicError] %s, %s", NetLogger.getStackTraceString(e), errorMsg);
            }
        }
    }
}
