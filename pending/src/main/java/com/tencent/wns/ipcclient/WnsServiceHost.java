/*
 * Client side of a binder link to a separate service component: it starts and binds the service,
 * hands it client info and an event notifier on connect, and forwards settings and requests to it.
 * Work goes onto one invoker thread as ServiceTask runnables, where getOrBindService blocks until
 * a binder arrives or the attempts run out. Each request becomes a RemoteCode that is at once the
 * binder reply callback and a timeout runnable, so it delivers at most one onResponse or onError.
 * Events from the service reach Observable observers on the notifier thread. initialize must run
 * first, because it creates the threads that posting, timeouts and disconnect recovery use.
 */
package com.tencent.wns.ipcclient;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.IWnsService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import k.m.a.ServiceUtil;
import k.m.a.e.PerfLog;
import k.m.a.f.HandlerThreadHolder;
import k.m.a.f.d.ServiceStartException;
import k.m.x.c.ReportManager;
import k.m.x.c.ReportRecord;
import k.m.x.d.TicketCache;
import k.m.x.e.a.WnsConfig;
import k.m.x.e.d.WnsLog;
import k.m.x.f.CacheStore;
import k.m.x.g.A2Ticket;
import k.m.x.g.AccountKey;
import k.m.x.g.B2Ticket;
import k.m.x.g.ClientInfo;
import k.m.x.h.DebugLog;
import k.m.x.j.StatManager;
import k.m.x.k.ServiceRequest;
import k.m.x.k.a.LogoutCallback;
import k.m.x.k.a.PlainRequestCallback;
import k.m.x.k.a.RequestCallback;
import k.m.x.k.a.TimedRequestCallback;
import k.m.x.k.a.TypeFourCallback;
import k.m.x.k.a.TypeOneCallback;
import k.m.x.k.a.TypeOneRequestCallback;
import k.m.x.k.a.TypeThreeCallback;
import k.m.x.k.a.TypeTwoCallback;
import k.m.x.k.b.LogoutRequest;
import k.m.x.k.b.PlainRequest;
import k.m.x.k.b.TimedRequest;
import k.m.x.k.b.TypeElevenRequest;
import k.m.x.k.b.TypeFourRequest;
import k.m.x.k.b.TypeOneRequest;
import k.m.x.k.b.TypeThreeRequest;
import k.m.x.k.b.TypeTwelveRequest;
import k.m.x.k.b.TypeTwoRequest;
import k.m.x.l.ReportListener;
import k.m.x.n.ProcessUtil;
import k.m.x.r.AppLifecycle;

public class WnsServiceHost extends Observable implements ServiceConnection {

    public static final String TAG = "WNS#WnsClient";
    /**
     * Upper bound on attempts in one getOrBindService call; the growing wait budget usually ends
     * the loop much sooner.
     */
    public static final int MAX_WAIT_LOOPS = 100;
    /**
     * Value in ms with four uses: the starting minBindWait, the length of each wait on bindLock,
     * the step by which the wait budget grows, and the fallback for the config read.
     */
    public static final long DEFAULT_MIN_BIND_WAIT = 20000L;
    public static final String TIP_TITLE = "提示";
    public static final String STARTUP_FAILURE_MESSAGE = "异常情况导致应用无法正常启动，请尝试重启手机解决问题";
    // Request ID Counter Ensure that each Request have a UNIQUE Identify
    public static AtomicInteger requestIdCounter = new AtomicInteger();
    // Value returned by the service when the client info is set
    public volatile int clientId = Integer.MIN_VALUE;
    // Service State & Binder
    public volatile IWnsService service;
    /**
     * Set after a bind is accepted and cleared on connect or unbind; while it is set, startService
     * returns true without binding again.
     */
    public volatile boolean connecting = false;
    /**
     * startService sets it to true each time; a user-initiated stop clears it so that
     * onServiceDisconnected schedules no restart.
     */
    public volatile boolean restartOnDisconnect = true;
    // ClientInfo
    public ClientInfo clientInfo;
    // Handler of Client Event & Service Invoker
    public HandlerThreadHolder eventNotifier;
    public HandlerThreadHolder serviceInvoker;
    /**
     * Runs on the event notifier thread. setChanged is required because Observable only delivers
     * notifyObservers after the changed flag is set.
     */
    public Handler.Callback eventCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (handleSpecialMessage(msg)) {
                return false;
            }
            setChanged();
            notifyObservers(msg);
            return false;
        }
    };
    public Handler.Callback invokerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    };
    /**
     * Thread where RemoteCode timeouts are posted with the code itself as token, and where
     * disconnect recovery runs.
     */
    public HandlerThreadHolder timeoutMonitor;
    /**
     * Codes with a callback that still wait for an answer. Access is guarded by synchronizing on
     * the set itself, and initialize creates it.
     */
    public HashSet<RemoteCode> pendingCodes;
    public Handler.Callback timeoutCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    };
    public Handler mainHandler;
    // Counts service disconnects; automatic restart only happens below 3
    public volatile int restartCount = 0;
    /**
     * Sent as "wns.debug.ip" on each connect; when it is non-empty, showTestToast displays its
     * toast.
     */
    public String debugServer = null;
    /**
     * Last background state; null until setBackground is first called. It is replayed on each
     * connect and picks the bind-fail error code.
     */
    public Boolean idleTimespan = null;
    /**
     * Passed as the "onStartCommandReturn" extra in the start intent built by
     * notifyServicePrepared.
     */
    public int startCommandReturn;
    public boolean pendingFlag = false;

    public boolean gateFlag = false;

    // Config cache
    public CacheStore cache;

    // Min/max wait time for binding the service
    public long minBindWait = DEFAULT_MIN_BIND_WAIT;
    /**
     * Refreshed from WnsConfig at the start of each blocking bind; together with minBindWait it
     * decides when getOrBindService gives up.
     */
    public long maxBindWait = 120000L;

    // Number of components in the foreground
    public int foregroundCount = 0;

    // Codes Table keyed by "RequestID"
    public ConcurrentHashMap<Integer, RemoteCode> codesById;

    // Service Initialize State
    public volatile boolean initialized = false;

    /**
     * Only the id map, config cache and main-looper handler are created here; the threads and
     * pendingCodes wait for initialize.
     */
    public WnsServiceHost() {
        codesById = new ConcurrentHashMap<Integer, RemoteCode>(); // Request Table (ID as KEY)
        cache = new CacheStore(); // Create CacheStore
        mainHandler = new Handler(Looper.getMainLooper()); // Main Handler
    }

    private void checkInitialized() {
        if (!initialized) { // INITIALIZATION CHECK
            throw new IllegalStateException("call WnsService.initWnsWithAppInfo(...) to initialize wns first"); // Exception: Use before initialization
        }
    }

    public void setDebugServer(String server) {
        debugServer = server;
    }

    /**
     * Returns null when the service is unbound, when the key is absent or when the remote call
     * fails.
     */
    public String getCurrentServer() {
        try {
            // Ask the service for the current server address
            Map<String, Object> ext = service != null ? service.getExtraParams(new String[]{"get.curSvr"}) : null;
            return ext == null ? null : (String) ext.get("get.curSvr");
        } catch (RemoteException ignored) {
        }
        return null;
    }

    // Show a toast while a debug server is set
    private void showTestToast() {
        if (TextUtils.isEmpty(debugServer)) {
            return;
        }
        Toast toast = Toast.makeText(ServiceUtil.getContext(), "正在使用测试环境", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 0, 10);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The state is stored before posting, so a later reconnect can replay it from
     * onServiceConnected.
     */
    public void setBackground(boolean background) {
        idleTimespan = background;
        // Pass the background state to the service
        setExtraParam("idle.timespan", String.valueOf(background));
    }

    /**
     * Reference count of foreground components. Example: two calls with true give a count of 2 and
     * dispatch only on the first; one false gives 1 with no dispatch; a second false gives 0 and
     * enters background. With disposition true the count still changes but nothing is dispatched;
     * the count is not clamped below zero.
     */
    public void updateForegroundState(boolean foreground, boolean disposition) {
        if (foreground) {
            if (foregroundCount++ == 0) { // To Foreground(ON FOREGROUND)
                if (!disposition) { // Notify Background-Switched
                    dispatchEnterForeground();
                }
            }
        } else {
            if (--foregroundCount == 0) { // To Background(NOT ON FOREGROUND)
                if (!disposition) { // Notify Background-Switched
                    dispatchEnterBackground();
                }
            }
        }
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ClientInfo info) {
        clientInfo = info;
    }

    /**
     * Called from <code>onServiceConnected()</code> once the service interface is attached.
     *
     * @param iws Interface via Binder.asInterface(IBinder)
     */
    public void onInterfaceAttached(IInterface iws) {

    }

    public boolean isActivityChangingConfig(Activity activity) {
        int sdkInt = Build.VERSION.SDK_INT;
        return activity.isChangingConfigurations();
    }

    /**
     * Creates the invoker, timeout and notifier threads and the pending set before setting
     * initialized, so no caller that passes checkInitialized can meet a null holder.
     * configListener is registered here as an observer of this host.
     */
    public void initialize(ClientInfo clientInfo) {
        long now = System.currentTimeMillis();
        ReportManager.getInstance().setClientInfo(clientInfo);
        setClientInfo(clientInfo);
        // 启动  serviceInvoker，（启动 HandlerThread）
        serviceInvoker = new HandlerThreadHolder("Wns.Service.Invoker", true, 0, invokerCallback);
        // 启动  临时队列
        pendingCodes = new HashSet<RemoteCode>(); // Request Code Queue
        // 启动 AIDL 的定时器
        timeoutMonitor = new HandlerThreadHolder("Wns.Timeout.Monitor", true, 0, timeoutCallback);
        // 启动 AIDL 向 应用层回调的 HandlerThread
        eventNotifier = new HandlerThreadHolder("Wns.Event.Notifier", true, 10, eventCallback);
        addObserver(configListener);
        // Initialization OverAll Complete
        initialized = true;
        long timeCost = System.currentTimeMillis() - now;
        PerfLog.log("WnsServiceHost init cost=" + timeCost);
    }

    /**
     * Needs initialize to have created serviceInvoker. When its handler is null, the task is
     * dropped silently.
     */
    public void postTask(Runnable task) {
        Handler handler = serviceInvoker.getHandler();
        if (handler != null) handler.post(task);
    }

    public void postTaskDelayed(Runnable task, long delay) {
        Handler handler = serviceInvoker.getHandler();
        if (handler != null) handler.postDelayed(task, delay);
    }

    // Check Service Existence
    public boolean isServiceBound() {
        return service != null;
    }

    // Binds the service if needed and waits until it is connected or the attempts run out
    public IWnsService getOrBindService() {
        if (service == null) {
            long now = System.currentTimeMillis();
            int count = 0;
            boolean restarted = false;
            long waitTime = minBindWait;
            long firstBindWait = waitTime;
            // These refreshed bounds apply to later calls; this call keeps the minBindWait read
            // above as its first budget.
            minBindWait = WnsConfig.getLong("BindWaitTimeMin", DEFAULT_MIN_BIND_WAIT);
            maxBindWait = WnsConfig.getLong("BindWaitTimeMax", 120 * 1000L);
            for (; service == null && count < MAX_WAIT_LOOPS; count++) {
                try {
                    if (restarted) {
                        waitTime -= 20 * 1000L;
                        if (waitTime <= 0) {
                            // The call gives up only once the budget has grown to maxBindWait, and
                            // only if the configured bounds are ordered.
                            if (firstBindWait >= maxBindWait && maxBindWait >= minBindWait) {
                                WnsLog.warn(TAG, "wns start service fail !! wait monitor to notify user");
                                stopService(ServiceReason.SystemFatal);
                                break;
                            }
                            WnsLog.warn(TAG, "stop and unbind service ,wait time = " + firstBindWait);
                            stopAndUnbindService();
                            // While connecting stays true between unbinds, the next startService
                            // returns true at once, so the remaining passes just wait again.
                            waitTime = firstBindWait + DEFAULT_MIN_BIND_WAIT;
                            firstBindWait = waitTime;
                        }
                    }
                    restarted = startService(ServiceReason.Restart);
                    if (restarted) {
                        // Wait for onServiceConnected()
                        synchronized (bindLock) {
                            try {
                                // onServiceConnected notifies this lock whether or not the connect
                                // succeeded, so a failed connect also ends the wait early.
                                bindLock.wait(DEFAULT_MIN_BIND_WAIT);
                            } catch (InterruptedException ignored) {
                            }
                        }
                    } else {
                        // A refused bind leaves restarted false, so the next pass does not reduce
                        // the budget.
                        SystemClock.sleep(1000L);
                    }
                } catch (Exception e) {
                    WnsLog.error("WNS#WnsClient", "startService(Reason.Restart) exception  :" + e.getMessage());
                    // An exception leaves restarted at its previous value for the next pass.
                    SystemClock.sleep(5 * 1000L);
                }
            }
            long endTime = System.currentTimeMillis();
            Map<Long, String> map = getServiceMap();
            long serviceVersionCode = 10000L;
            if (map != null) {
                for (Map.Entry<Long, String> entry : map.entrySet()) {
                    // The key of the last entry the map iterates to is kept; 10000 stays the value
                    // when the service is unbound or has no map.
                    serviceVersionCode = entry.getKey();
                }
            }
            ReportRecord record = ReportManager.getInstance().createRecord();
            record.put(9, serviceVersionCode);
            record.put(10, "wns.bind.fail");
            record.put(12, endTime - now);
            int errCode;
            if (service == null) {
                // 603 is used only when the last known state is foreground; a null or background
                // state gives 602.
                if (idleTimespan != null && !idleTimespan) {
                    errCode = 603;
                } else {
                    errCode = 602;
                }
            } else {
                errCode = 0;
            }
            record.put(11, errCode);
            ReportManager.getInstance().report(record);
            WnsLog.info(TAG, "wns.bind.fail report to mm , errCode = " + errCode);
        }
        return service;
    }

    /**
     * Synchronized on the host, the same lock used by connect, disconnect and stopService. The
     * service is started before it is bound, and one failed bind is retried after 100 ms. Returns
     * true when a bind is accepted or already pending.
     */
    private boolean startService(ServiceReason reason) {
        synchronized (this) {
            WnsLog.warn(TAG, "Service START for " + reason);
            if (connecting) {
                WnsLog.warn(TAG, "I'm Connecting now, Take it Easy, Man?");
                return true;
            }
            boolean result = false;
            restartOnDisconnect = true;
            notifyServicePrepared();
            Intent serviceIntent = new Intent();
            serviceIntent.setComponent(new ComponentName(ServiceUtil.getContext(), "com.tencent.wns.service.WnsMain"));
            result = ServiceUtil.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
            if (!result) {
                WnsLog.info(TAG, "bindService() first time failed!!");
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                result = ServiceUtil.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
                if (!result) {
                    WnsLog.info(TAG, "bindService() second time failed too!!");
                    stopService(ServiceReason.SystemFatal);
                    // After a second failure, onServiceConnected is called with a null binder 200
                    // ms later. asInterface(null) yields null, so the ping throws; that path stops
                    // the service and notifies bindLock, waking any waiting getOrBindService.
                    Handler handler = new Handler(ServiceUtil.getLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WnsLog.info(TAG, "bindService() twice failed , then inform the client by called onServiceConnected()");
                            onServiceConnected(new ComponentName(ServiceUtil.getContext(), "com.tencent.wns.service.WnsMain"), null);
                        }
                    }, 200);
                    return false;
                }
            }
            WnsLog.info(TAG, "bindService() success!!");
            if (result) {
                connecting = true;
            }
            return result;
        }
    }

    public void removeWnsTimer(String key) {
        postTask(new RemoveTimerTask(this, key));
    }

    /**
     * Added to a timed request's own timeout; for example, 10000 ms becomes a 100000 ms timeout.
     */
    private static final long DEFAULT_TIMEOUT_VALUE_LONG = 90000L;

    /**
     * Waited on by getOrBindService and notified at the end of every onServiceConnected.
     */
    public final Object bindLock = new Object();

    public void setTimer(String id, long start, long end, boolean onlyWhenInBackground) {
        postTask(new SetTimerTask(this, id, start, end, onlyWhenInBackground));
    }

    public void setGuestMode(long uin, boolean flag) {
        postTask(new SetGuestModeTask(this, uin, flag));
    }

    /**
     * Every pending code is first failed with reason 583, so no earlier request is left waiting
     * across the logout. The timeout is then 20 s or 15 s.
     */
    public void sendLogoutRequest(LogoutRequest req, LogoutCallback callback) {
        WnsLog.warn(TAG, "Clear All Pendin' Request For LOGOUT");
        cancelAllCodes(583);
        long timeout = req.hasLongTimeout() ? 20000L : 15000L;
        new RemoteCode(6, req, callback, timeout).execute();
    }

    public void sendTypeTwelveRequest(TypeTwelveRequest req, RequestCallback callback) {
        new RemoteCode(12, req, callback).execute();
    }

    /**
     * Only this send path stores its code in codesById, so only the id it returns works with
     * cancelCode and isRequestFinished.
     */
    public int sendTimedRequestWithId(TimedRequest req, TimedRequestCallback callback) {
        long timeout = req.getTimeout() + DEFAULT_TIMEOUT_VALUE_LONG;
        RemoteCode code = new RemoteCode(5, req, callback, timeout);
        code.execute();
        int id = code.requestId;
        codesById.put(id, code);
        return id;
    }

    /**
     * Unknown or finished ids are ignored. Cancelling drops the callback, so neither a response
     * nor an error is delivered afterwards.
     */
    public void cancelCode(int id) {
        RemoteCode code = codesById.get(id);
        if (code != null) {
            code.setCancelled(true);
        }
    }

    public void removeRemoteCode(int requestId) {
        codesById.remove(requestId);
    }

    /**
     * True once setCancelled has removed the entry after an answer, a timeout or a cancel, and
     * also for any id that was never stored.
     */
    public boolean isRequestFinished(int requestId) {
        return !codesById.containsKey(requestId);
    }

    /**
     * Returns false when the service is unbound or the remote call fails.
     */
    public boolean checkFeature(String feature) {
        if (isServiceBound()) {
            try {
                return service.checkFeature(feature);
            } catch (RemoteException e) {
            }
        }
        return false;
    }

    /**
     * Each send wraps the request in a RemoteCode with a numeric type and, unless given otherwise,
     * a 150000 ms timeout, then queues it through execute.
     */
    public void sendTypeOneRequest(TypeOneRequest req, TypeOneCallback callback) {
        new RemoteCode(1, req, callback).execute();
    }

    public void sendTypeOneRequestWithCallback(TypeOneRequest req, TypeOneRequestCallback callback) {
        new RemoteCode(1, req, callback).execute();
    }

    public void sendTypeEightRequest(PlainRequest req, PlainRequestCallback callback) {
        new RemoteCode(8, req, callback).execute();
    }

    /**
     * Uses type 9 and is not stored in codesById, unlike sendTimedRequestWithId, which uses type
     * 5.
     */
    public void sendTimedRequest(TimedRequest req, TimedRequestCallback callback) {
        long timeout = req.getTimeout() + DEFAULT_TIMEOUT_VALUE_LONG;
        new RemoteCode(9, req, callback, timeout).execute();
    }

    public void sendTypeTwoRequest(TypeTwoRequest req, TypeTwoCallback callback) {
        new RemoteCode(2, req, callback).execute();
    }

    public void sendTypeElevenRequest(TypeElevenRequest req, RequestCallback callback) {
        new RemoteCode(11, req, callback).execute();
    }

    public void sendTypeThreeRequest(TypeThreeRequest req, TypeThreeCallback callback) {
        new RemoteCode(3, req, callback).execute();
    }

    public void sendTypeFourRequest(TypeFourRequest req, TypeFourCallback callback) {
        new RemoteCode(4, req, callback).execute();
    }

    public void sendPlainRequest(PlainRequest req, PlainRequestCallback callback) {
        new RemoteCode(10, req, callback).execute();
    }

    /**
     * A true result keeps the message from reaching observers; only what == 12 is consumed.
     */
    public boolean handleSpecialMessage(Message msg) {
        if (msg.what == 12) {
            ReportManager.getInstance().handleEvent(msg.arg1);
            return true;
        }
        return false;
    }

    /**
     * Throws IllegalStateException before initialize. Otherwise it returns as soon as the bind
     * request is accepted, without waiting for the connection.
     */
    public boolean startWithCheck() throws ServiceStartException {
        checkInitialized();
        return startServiceAsync(false, null);
    }

    /**
     * Queues a logout, stops without restart and then kills the process whose id the service
     * returned as clientId.
     */
    public void logoutAndKillService() {
        logoutService(true);
    }

    public void setPushSwitch(long uin, boolean restart, int flags) {
        postTask(new PushSwitchTask(this, uin, restart, flags));
    }

    // get server time
    public long getServerTime() {
        try {
            return service != null ? service.getServerTime() : 0;
        } catch (RemoteException ignored) {
            return 0;
        }
    }


    /**
     * Returns null when the service is unbound or the call fails.
     */
    public Map<String, Map<String, Object>> getReportMap() {
        if (isServiceBound()) {
            try {
                return service.getReportMap();
            } catch (RemoteException ignored) {

            }
        }
        return null;
    }

    /**
     * Returns 0 when the service is unbound or the call fails.
     */
    public int getServiceStatus() {
        if (isServiceBound()) {
            try {
                return service.getStatus();
            } catch (RemoteException e) {
            }
        }
        return 0;
    }

    // get service tag
    public String getServiceTag() {
        try {
            return service != null ? service.getServiceTag() : "";
        } catch (RemoteException ignored) {
            return "";
        }
    }

    // get service map
    public Map<Long, String> getServiceMap() {
        if (isServiceBound()) {
            try {
                return service.getServiceMap();
            } catch (RemoteException ignored) {

            } catch (ClassCastException e) {
                WnsLog.error("WnsClient", "Cannot use the Map", e);
            }
        }
        return null;
    }

    /**
     * Takes a snapshot and clears the set under its lock, then runs the codes outside it. Running
     * inside the lock would hold it while callbacks run and while setCancelled calls
     * removePendingCode. Each code's scheduled timeout is removed by token, and onError is
     * delivered with the given reason unless the code was already cancelled.
     */
    public void cancelAllCodes(int reason) {
        Set<RemoteCode> current;
        synchronized (pendingCodes) {
            current = new HashSet<RemoteCode>(pendingCodes);
            pendingCodes.clear(); // Clear Codes Record
        }
        for (RemoteCode code : current) {
            Handler handler = timeoutMonitor.getHandler();
            if (handler != null) {
                handler.removeCallbacks(code, code);
            }
            code.reason = reason;
            code.run();
        }
    }

    /**
     * The timeout is posted with the code as both runnable and token. If it fires, code.run
     * delivers onError with the default reason 528. A 150000 ms timeout fires 150 s of uptime
     * later unless it is removed first; values of 1 or less get no timeout.
     */
    private void scheduleCode(RemoteCode code) {
        long timeoutMillis = code.getTimeoutMillis();
        if (timeoutMillis > 1) { // Schedule the timeout check for this code
            Handler handler = timeoutMonitor.getHandler();
            if (handler != null) {
                long now = SystemClock.uptimeMillis();
                handler.postAtTime(code, code, now + code.getTimeoutMillis());
            }
        }
        synchronized (pendingCodes) {
            pendingCodes.add(code);
        }
    }

    private void removePendingCode(RemoteCode code) {
        synchronized (pendingCodes) {
            Handler handler = timeoutMonitor.getHandler();
            if (handler != null) {
                handler.removeCallbacks(code, code);
            }
            pendingCodes.remove(code);
        }
    }

    /**
     * Fails only codes whose sendRequest already returned, because the lost service held those.
     * Codes still queued on the invoker stay pending and bind again when they run.
     */
    private void runPendingCodes(int reason) {
        Set<RemoteCode> current;
        synchronized (pendingCodes) {
            current = new HashSet<RemoteCode>();
            for (Iterator<RemoteCode> i = pendingCodes.iterator(); i.hasNext(); ) {
                RemoteCode code = i.next();
                if (code.isDone()) { // Already handed to the service
                    current.add(code);
                    i.remove();
                }
            }
        }
        for (RemoteCode code : current) {
            Handler handler = timeoutMonitor.getHandler();
            if (handler != null) {
                handler.removeCallbacks(code, code);
            }
            code.reason = reason;
            code.run();
        }
    }

    /**
     * clientId is the value the service returned from setClientInfo, and here it is used as the
     * process id to kill.
     */
    private void killService() {
        WnsLog.error(TAG, "Service[" + clientId + "] will be Terminated");
        ProcessUtil.beforeKillProcess();
        Process.killProcess(clientId);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        synchronized (this) {
            try {
                WnsLog.info(TAG, "onServiceConnected, service=" + binder);
                if (connecting) {
                    connecting = false;
                }
                service = IWnsService.Stub.asInterface(binder);
                if (!service.ping()) {
                    WnsLog.warn(TAG, "ping failed");
                    stopService(ServiceReason.ClientError);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("ipc.client.info", getClientInfo());
                    bundle.putParcelable("ipc.client.notifier", eventNotifier.getNotifier());
                    clientId = service.setClientInfo(bundle);
                    if (clientId == Integer.MIN_VALUE) {
                        WnsLog.warn(TAG, "setClientInfo failed");
                        stopService(ServiceReason.ClientError);
                    } else {
                        WnsLog.info(TAG, "Set Debug Server => " + debugServer);
                        service.setExtraParam("wns.debug.ip", debugServer);
                        if (idleTimespan != null) {
                            WnsLog.info(TAG, "Set background => " + idleTimespan);
                            setExtraParam("idle.timespan", String.valueOf(idleTimespan));
                        }
                        onInterfaceAttached(service);
                    }
                }
            } catch (Exception e) {
                WnsLog.warn(TAG, "", e);
                stopService(ServiceReason.ClientError);
            }
            if (service != null) {
                WnsLog.info(TAG, "onServiceConnected got a binder");
            }
            synchronized (bindLock) {
                bindLock.notifyAll();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (this) {
            restartCount++;
            stopService(ServiceReason.Disconnect);
            if (restartOnDisconnect) {
                Handler handler = timeoutMonitor.getHandler();
                if (handler != null) {
                    handler.postAtFrontOfQueue(new Runnable() {

                        @Override
                        public void run() {
                            // Fail the codes already handed to the lost service
                            runPendingCodes(528);
                            try {
                                Thread.sleep(500L);
                            } catch (InterruptedException ignored) {
                            }
                            // ONLY 3 times restart allowed
                            if (restartCount < 3) {
                                try {
                                    startService(ServiceReason.Restart);
                                } catch (Exception e) {
                                    WnsLog.error(TAG, "startService(Reason.Restart) exception  :" + e.getMessage());
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Binds synchronously on the calling thread; Success in the callback means only that the bind
     * was accepted, not that the service connected.
     */
    private boolean startServiceAsync(boolean startAllServices, final ResultCallback callback) {
        long now = System.currentTimeMillis();
        StatManager.getInstance().setStartTime(now);
        boolean result = false;
        try {
            result = startService(ServiceReason.UserCall);
        } catch (Exception e) {
            WnsLog.error("WNS#WnsClient", "startService(Reason.Restart) exception  :" + e.getMessage());
        }
        if (callback != null) {
            callback.onResult(result ? ResultCode.Success : ResultCode.SystemError);
        }
        long timeCost = System.currentTimeMillis() - now;
        PerfLog.log("startService  cost=" + timeCost);
        return result;
    }

    private void logoutService(boolean isKillService) {
        stopServiceByUser(true, isKillService);
    }

    /**
     * The logout is only queued on the invoker before the synchronous stop. restartOnDisconnect is
     * cleared first so the following disconnect does not restart.
     */
    private void stopServiceByUser(boolean needLogout, boolean isKillService) {
        WnsLog.verbose(TAG, "Stop Service By User [ Logout = " + needLogout + ", Kill = " + isKillService + " ]");
        if (needLogout) {
            sendLogoutRequest(new LogoutRequest(-1L, null, true, true), null);
        }
        restartOnDisconnect = false;
        stopService(ServiceReason.UserCall);
        if (isKillService) {
            killService();
        }
    }

    /**
     * Starts the service with the startCommandReturn extra before each bind attempt; failures are
     * logged and swallowed so binding still proceeds.
     */
    private void notifyServicePrepared() {
        try {
            Intent startIntent = new Intent();
            WnsLog.debug(TAG, "Service Prepared Flag = " + startIntent.getFlags());
            startIntent.putExtra("onStartCommandReturn", startCommandReturn);
            startIntent.setComponent(new ComponentName(ServiceUtil.getContext(),
                    "com.tencent.wns.service.WnsMain"));
            ComponentName cn = ServiceUtil.startService(startIntent);
            WnsLog.debug(TAG, "Service Prepared as <" + cn + "> with flag = " + startIntent.getFlags());
            WnsLog.info(TAG, "Service prepared by startService(), and componentName is " + cn);
        } catch (Exception e) {
            WnsLog.error(TAG, e.toString());
        }
    }

    /**
     * The reason is used only for the log line; unbind errors are logged, not thrown.
     */
    private void stopService(ServiceReason reason) {
        synchronized (this) {
            try {
                WnsLog.warn(TAG, "Service STOP for " + reason);
                stopAndUnbindService();
            } catch (Exception e) {
                WnsLog.error(TAG, e.toString());
            }
        }
    }

    /**
     * Clearing connecting lets the next startService bind again. The unbind and the stop are
     * caught separately, so service is set to null even when both fail.
     */
    private void stopAndUnbindService() {
        WnsLog.warn(TAG, "stopAndUnbindService now");
        connecting = false;
        try {
            ServiceUtil.unbindService(this);
        } catch (Exception e) {
            WnsLog.error(TAG, e.toString());
        }
        try {
            Intent startIntent = new Intent();
            startIntent.setComponent(new ComponentName(ServiceUtil.getContext(),
                    "com.tencent.wns.service.WnsMain"));
            ServiceUtil.stopService(startIntent);
        } catch (Exception e) {
            WnsLog.error(TAG, e.toString());
        }
        service = null;
    }

    /**
     * toString returns the label, which is what the start and stop log lines print.
     */
    public enum ServiceReason {
        UserCall("用户调用"),
        Restart("断开后重连"),
        Disconnect("服务主动断开"),
        ClientError("发生错误断开"),
        RemoteDead("服务挂了"),
        SystemFatal("服务启动失败");

        public String reason;

        ServiceReason(String reason) {
            this.reason = reason;
        }

        @Override
        public String toString() {
            return reason;
        }
    }

    private void dispatchEnterBackground() {
        DebugLog.info(TAG, "dispatchApplicationEnterBackground");
        setBackground(true);
        AppLifecycle.onEnterBackground();
    }

    private void dispatchEnterForeground() {
        DebugLog.info(TAG, "dispatchApplicationEnterForeground");
        setBackground(false);
        AppLifecycle.onEnterForeground();
    }

    /**
     * Posted rather than called, so it returns at once; the logged cost covers only the posting.
     */
    public void setExtraParam(String key, String value) {
        long now = System.currentTimeMillis();
        postTask(new SetExtraParamTask(this, key, value));
        long timeCost = System.currentTimeMillis() - now;
        PerfLog.log("setExtraParams cost=" + timeCost);
    }

    /**
     * False when unbound or when the ping throws; a dead binder is reported only through the log.
     */
    public boolean isServiceAlive() {
        boolean result = false;
        try {
            if (isServiceBound()) {
                result = service.ping();
            }
        } catch (Exception e) {
            WnsLog.error(TAG, "Remote Service is Dead");
        }
        return result;
    }

    // 获取a2
    public A2Ticket getA2Ticket(String uin) {
        A2Ticket a2 = null;
        if (isServiceBound()) {
            try {
                a2 = service.getA2Ticket(uin);
                TicketCache.saveA2Ticket(uin, a2);
                WnsLog.info(TAG, "getA2 from wns " + (a2 == null));
                return a2;
            } catch (RemoteException ignored) {
            }
        }
        WnsLog.info(TAG, "getA2 from db cache");
        a2 = TicketCache.getA2Ticket(uin);
        return a2;
    }

    // 获取所有a2
    public HashMap<AccountKey, A2Ticket> getAllA2Tickets() {
        if (isServiceBound()) {
            String[] uins = null;
            int size;
            List<AccountKey> accountKeyList = null;
            HashMap<AccountKey, A2Ticket> a2s = null;
            accountKeyList = TicketCache.getAccountKeys();
            size = accountKeyList == null ? 0 : accountKeyList.size();
            if (size < 1) {
                return null;
            }
            uins = new String[size];
            for (int i = 0; i < size; i++) {
                uins[i] = accountKeyList.get(i).getUin();
            }
            try {
                a2s = (HashMap<AccountKey, A2Ticket>) service.getA2Tickets(uins);
                return a2s;
            } catch (RemoteException ignored) {
            } catch (ClassCastException ignored) {
            }
        }
        return TicketCache.getAllA2Tickets();
    }

    // 获取b2
    public B2Ticket getB2Ticket(long uin, int loginType) {
        B2Ticket b2 = null;
        if (loginType == -1) {
            throw new IllegalArgumentException("please use proper loginType , see Const.LoginType for more info");
        }
        if (isServiceBound()) {
            try {
                b2 = service.getB2Ticket(uin);
                WnsLog.info(TAG, "getB2 from wns " + (b2 == null));
                return b2;
            } catch (RemoteException ignored) {
            }
        }
        WnsLog.info(TAG, "getB2 from db cache ");
        b2 = TicketCache.getB2Ticket(uin, loginType);
        return b2;
    }

    /**
     * A uid that is not a decimal long is logged, and null is returned.
     */
    public B2Ticket getB2TicketByUid(String uid, int loginType) {
        try {
            return getB2Ticket(Long.parseLong(uid), loginType);
        } catch (NumberFormatException e) {
            WnsLog.error(TAG, "getB2Ticket with invalid uid", e);
        }
        return null;
    }

    @Deprecated
    public B2Ticket getB2TicketDefault(long uin) {
        return this.getB2Ticket(uin, 0);
    }

    /**
     * Returns -1 while unbound, even if an earlier connect stored a clientId.
     */
    public int getClientId() {
        return service != null ? this.clientId : -1;

    }

    /**
     * Inner class, so each subclass is built with an explicit host instance (host.super()). On
     * DeadObjectException run stops the service and runs again; execute then reaches
     * getOrBindService, which binds anew. Other remote errors are logged, and the task ends.
     */
    public abstract class ServiceTask implements Runnable {

        ServiceTask() {
        }

        @Override
        public void run() {
            try {
                execute();
            } catch (DeadObjectException e) {
                WnsServiceHost.this.stopService(WnsServiceHost.ServiceReason.RemoteDead);
                run();
            } catch (RemoteException e) {
                WnsLog.error(WnsServiceHost.TAG, "Remote Code Exception : ", e);
            }
        }

        public abstract void execute()
                throws RemoteException;
    }

    /**
     * Passed to sendRequest as the reply callback and posted to the timeout thread as a runnable.
     * Delivery is gated by cancelled under this object's lock, so the answer, the timeout and a
     * bulk cancel race to deliver and only the first one does.
     */
    public class RemoteCode extends IRemoteCallback.Stub implements Runnable {

        public ServiceRequest request;
        public int requestType;
        public RequestCallback callback;

        public long timeoutMillis = 150000L;
        public volatile boolean cancelled = false;
        /**
         * Becomes true only after sendRequest returns, which is how runPendingCodes tells sent
         * codes from queued ones.
         */
        public volatile boolean done = false;
        /**
         * Error code given to onError; 528 stays for timeouts, while cancelAllCodes and
         * runPendingCodes overwrite it.
         */
        public int reason = 528;

        public int requestId;


        public RemoteCode(int type, ServiceRequest req, RequestCallback callback) {
            this(type, req, callback, 150000L);
        }

        /**
         * The id comes from a static counter, so it is unique across every host in the process,
         * and it is stamped on the request. setCancelled(false) changes nothing, because the flag
         * already starts false.
         */
        public RemoteCode(int type, ServiceRequest req, RequestCallback callback, long timeout) {
            requestId = WnsServiceHost.requestIdCounter.incrementAndGet();
            setRequestType(type);
            setRequest(req);
            setCallback(callback);
            setTimeoutMillis(timeout);
            setCancelled(false);

            if (req != null) {
                req.setRequestId(requestId);
            }
        }

        /**
         * Failure path shared by the timeout, the bulk cancel and the no-binder case. Setting
         * cancelled before onError clears the callback, so a late onResult finds nothing to call.
         */
        @Override
        public void run() {
            synchronized (this) {
                RequestCallback cb = getCallback();
                if (cb != null && !isCancelled()) {
                    setCancelled(true);
                    cb.onError(request, reason);
                }
            }
        }

        /**
         * Resetting restartCount re-enables automatic restarts after disconnects. Codes without a
         * callback are not scheduled, so they get no timeout and no error delivery.
         */
        public void execute() {
            // Reset the restart counter
            WnsServiceHost.this.restartCount = 0;

            // Schedule Request To Record
            if (getCallback() != null)
                WnsServiceHost.this.scheduleCode(WnsServiceHost.RemoteCode.this);
            // Send on the service invoker thread, binding the service if needed
            WnsServiceHost.this.postTask(new WnsServiceHost.ServiceTask() {
                @Override
                public void execute()
                        throws RemoteException {
                    // A code cancelled or timed out before its turn on the invoker is never sent.
                    if (!isCancelled()) {
                        IWnsService service = WnsServiceHost.this.getOrBindService();
                        if (service != null) {
                            setDone(false);
                            service.sendRequest(requestType, getRequest().getPayload(), WnsServiceHost.RemoteCode.this);
                            setDone(true);
                        } else {
                            Handler handler = WnsServiceHost.this.timeoutMonitor.getHandler();
                            if (handler != null) {
                                handler.removeCallbacks(this, this);
                            }
                            // The code fails at once with its current reason, 528 unless it was
                            // set elsewhere.
                            WnsServiceHost.RemoteCode.this.run();
                        }
                    }
                }
            });
        }

        public final void setRequest(ServiceRequest req) {
            request = req;
        }

        public final int getRequestType() {
            return requestType;
        }

        public final void setCallback(RequestCallback newCallback) {
            callback = newCallback;
        }

        public final void setRequestType(int type) {
            requestType = type;
        }

        /* called from the binder thread, locked */
        @Override
        public void onResult(Bundle result) throws RemoteException {
            // Make Sure Remote Call Exception ALWAYS Got Protected
            try {
                synchronized (this) {
                    RequestCallback cb = getCallback();
                    if (cb != null && !isCancelled()) {
                        setCancelled(true);
                        ServiceRequest req = cb.onResponse(request, result);
                        setRequest(req);
                    }
                }
            } catch (Exception e) {
                WnsLog.error("Binder", "Remote Exception Protection : ", e);
            }
        }

        public final ServiceRequest getRequest() {
            return request;
        }

        public final RequestCallback getCallback() {
            return callback;
        }

        public long getTimeoutMillis() {
            return timeoutMillis;
        }

        public void setTimeoutMillis(long millis) {
            timeoutMillis = millis;
        }

        public boolean isDone() {
            return done;
        }

        public void setDone(boolean flag) {
            done = flag;
        }

        public boolean isCancelled() {
            synchronized (this) {
                return cancelled;
            }
        }

        /**
         * The change is checked under the lock, and the cleanup runs outside it. Marking a code
         * cancelled removes its timeout and pending entry, drops it from codesById and clears the
         * callback, so a repeated call does nothing.
         */
        public void setCancelled(boolean flag) {
            synchronized (this) { // Cancelled-State Changed?
                if (cancelled == flag) {
                    return;
                }
                cancelled = flag;
            }
            if (flag) { // Release All Reference
                WnsServiceHost.this.removePendingCode(WnsServiceHost.RemoteCode.this);
                removeRemoteCode(requestId);
                setCallback((RequestCallback) null);
            }
        }
    }

    /**
     * Within this host, startServiceAsync reports only Success or SystemError.
     */
    public static enum ResultCode {
        Success,
        SystemError,
        NativeDownloadFailed,
        NativeUnzipFailed,
        NativeLoadFailed;
    }

    public static interface ResultCallback {
        public void onResult(ResultCode resultCode);
    }

    /**
     * Only onConfigUpdate acts. It merges the config into the cache and persists the bind-wait
     * bounds that the next getOrBindService reads from WnsConfig.
     */
    public ReportListener configListener = new ReportListener() {
        @Override
        public void onEvent(int code, String message) {

        }

        @Override
        public void onEvent(int first, int second) {

        }

        @Override
        public void onEvent(String key, int value) {

        }

        @Override
        public void onEvent(int code, long value) {

        }

        @Override
        public void onEvent(long value) {

        }

        @Override
        public void onEvent() {

        }

        @Override
        public void onMessage(Message message) {

        }

        @Override
        public void onConfigUpdate(Map<String, Map<String, Object>> config) {
            // 配置更新
            cache.update(config);
            WnsConfig.putLong("BindWaitTimeMin", cache.getLong("BindWaitTimeMin", DEFAULT_MIN_BIND_WAIT));
            WnsConfig.putLong("BindWaitTimeMax", cache.getLong("BindWaitTimeMax", 120 * 1000L));
            WnsConfig.commit();
        }

        @Override
        public void onEvent(int code) {

        }

        @Override
        public void onEvent(int code, String first, String second) {

        }

        @Override
        public void onEvent(long value, int code) {

        }

        @Override
        public void onEvent(long value, int code, String message) {

        }

    };
}
