/*
 * Keeps the client-side link to the WNS service process: it starts and binds the service
 * component, waits for the binder, registers client info and a notifier messenger, then forwards
 * calls through it. The invoker thread runs remote calls in order, the worker thread handles
 * connect and disconnect callbacks, the timeout monitor fails overdue requests and cleans up after
 * disconnects, and the notifier thread relays service messages to Observers. Requests live in
 * pendingCodes until they finish, time out or are failed by a disconnect. Callers needing the
 * service block on the invoker thread in getServiceAwaitingBind while it rebinds with growing
 * waits.
 */
package com.tencent.wns.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;

import com.tencent.base.AppContext;
import com.tencent.base.os.MessageThread;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.ReportEntry;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.ConfigStore;
import com.tencent.wns.data.ServiceItem;
import com.tencent.wns.ipc.BundleArgs;
import com.tencent.wns.ipc.Callbacks.ResponseCallback;
import com.tencent.wns.ipc.Callbacks.TransferCallback;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.IWnsService;
import com.tencent.wns.report.ReportBatch;
import com.tencent.wns.report.ReportInfo;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.service.WnsNative;
import com.tencent.wns.service.WnsNativeCallback;
import com.tencent.wns.util.WupUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

public class WnsServiceHost extends Observable implements ServiceConnection {

    private Client client;
    private MessageThread eventNotifier;
    private MessageThread serviceInvoker;
    MessageThread timeoutMonitor;
    private MessageThread serviceWorker;

    /**
     * Non-null means connected; set in onServiceConnected and cleared by stopAndUnbindService, and
     * isConnected tests only this field.
     */
    private volatile IWnsService wnsService;
    /**
     * Integer.MIN_VALUE is the failure sentinel checked after setClientInfo; any other returned
     * value lets the connection stand.
     */
    private volatile int clientInfoResult = Integer.MIN_VALUE;
    /**
     * True from a successful bindService until onServiceConnected or a stop clears it; while set,
     * startServiceFor returns true without binding again.
     */
    private volatile boolean connecting = false;
    /**
     * Monitor that getServiceAwaitingBind waits on and that every exit path of onServiceConnected
     * notifies, so a waiting invoker thread wakes on success or failure.
     */
    private volatile Object bindLock = new Object();
    /**
     * Read by onServiceDisconnected to decide whether to fail sent requests and reconnect;
     * startServiceFor sets it back to true.
     */
    private volatile boolean reconnectEnabled = true;
    
    private int startCommandReturn;
    
    /**
     * Message what 12 carries a RuntimeState ordinal in arg1, so an arg1 outside the enum range
     * throws; it is forwarded to native code and reported as handled.
     */
    protected static boolean handleRunModeMessage(Message message) {
        if (message.what == 12) {
            WnsGlobal.RuntimeState runmode = WnsGlobal.RuntimeState.values()[message.arg1];
            WnsNative.nativePostNotification("runmode", WnsNativeCallback.runModeToNative(runmode));
            return true;
        }

        return false;
    }
    
    /**
     * Runs on the notifier thread whose messenger is handed to the service, so service messages
     * arrive here.
     */
    private Handler.Callback notifierCallback = new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            // Run-mode messages are consumed here and never reach Observers.
            if (handleRunModeMessage(message)) {
                return false;
            }

            // Observable ignores notifyObservers unless setChanged is called first; returning
            // false still lets the Handler process the message.
            setChanged();
            notifyObservers(message);
            return false;
        }
    };
    
    private Handler.Callback invokerCallback = new Handler.Callback() {

        @Override
        public final boolean handleMessage(Message msg) {
            return false;
        }
    };

    private Handler.Callback timeoutCallback = new Handler.Callback() {

        @Override
        public final boolean handleMessage(Message msg) {
            return false;
        }
    };

    private Handler.Callback workerCallback = new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message msg) {
            return false;
        }
    };
    
    
    /**
     * Creates the four worker threads before any connection exists; pendingCodes must be ready
     * before the first RemoteCode.execute adds to it.
     */
    public WnsServiceHost(Client client) {
        this.client = client;
        this.eventNotifier = new MessageThread("Wns.Event.Notifier", true,
                10, this.notifierCallback);
        this.serviceInvoker = new MessageThread("Wns.Service.Invoker", true,
                0, this.invokerCallback);
        this.timeoutMonitor = new MessageThread("Wns.Timeout.Monitor", true,
                0, this.timeoutCallback);
        this.serviceWorker = new MessageThread("Wns.Service.Worker", true,
                0, this.workerCallback);
        this.pendingCodes = new HashSet<RemoteCode>();
    }

    /**
     * Start failures, returned or thrown, both yield false, and the callback is invoked in every
     * case, after the start attempt.
     */
    public final boolean startServiceWithResult(ResultCallback callback) {
        boolean startServiceResult = false;
        try {
            startServiceResult = this.startServiceFor(Reason.UserCall);
        } catch (Exception ee) {
            ClientLogger.e("WnsClient", "startService(Reason.Restart) exception  :" + ee.getMessage());
        }

        StartResult result = StartResult.SystemError;
        if (startServiceResult) {
            result = StartResult.Success;
        }

        callback.onResult();
        return startServiceResult;
    }
    
    /**
     * Synchronized on the host so it cannot interleave with stopServiceFor or the connect and
     * disconnect handlers, which lock the same object.
     */
    private boolean startServiceFor(Reason reason) {
        synchronized (this) {
            ClientLogger.w("WnsClient", "Service START for " + reason);

            // A bind already in flight counts as success; the caller then waits for
            // onServiceConnected instead of binding twice.
            if (this.connecting) {
                ClientLogger.w("WnsClient", "I'm Connecting now, Take it Easy, Man?");
                return true;
            }

            this.reconnectEnabled = true;

            try {
                Intent startServiceIntent = new Intent();
                ClientLogger.v("WnsClient", "Service Prepared Flag = " + startServiceIntent.getFlags());


                // The service is started before binding, and a failure to start is only printed so
                // binding is still attempted.
                startServiceIntent.putExtra("onStartCommandReturn", this.startCommandReturn);
                startServiceIntent.setComponent(new ComponentName(AppContext.getContext(), "com.tencent.wns.service.WnsMain"));
                ComponentName componentName;
                componentName = AppContext.startService(startServiceIntent);
                ClientLogger.v("WnsClient", "Service Prepared as <" + componentName + "> with flag = " + startServiceIntent.getFlags());

                ClientLogger.i("WnsClient", "Service prepared by startService(), and componentName is "+componentName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent bindServiceIntent = new Intent();
            bindServiceIntent.setComponent(new ComponentName(AppContext.getContext(), "com.tencent.wns.service.WnsMain"));
            // BIND_AUTO_CREATE makes the system create the service for the bind itself if
            // startService did not.
            boolean bindResult = AppContext.bindService(bindServiceIntent, this, Context.BIND_AUTO_CREATE);
            if (!bindResult)
            {
                ClientLogger.i("WnsClient", "bindService() first time failed!!");

                try{ Thread.sleep(100);}catch (InterruptedException e) { }

                //try again
                bindResult = AppContext.bindService(bindServiceIntent, this, Context.BIND_AUTO_CREATE);
                // After two failed binds the service is stopped and, 200 ms later on the main
                // looper, onServiceConnected is called with a null binder; asInterface returns
                // null for it, the ping call throws, the catch stops the service and bindLock is
                // notified, so waiters wake up instead of running to their full timeout.
                if (!bindResult)
                {
                    ClientLogger.i("WnsClient", "bindService() second time failed too!!");
                    WnsServiceHost.this.stopServiceFor(Reason.SystemFatal);
                    // 延迟一下，再通过onServiceConnected()通知调用方
                    new Handler(AppContext.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ClientLogger.i("WnsClient", "bindService() twice failed , then inform the client by called onServiceConnected()");
                            onServiceConnected(new ComponentName(AppContext.getContext(), "com.tencent.wns.service.WnsMain"), null);
                        }
                    }, 200);
                    return false;
                }
            }
            ClientLogger.i("WnsClient", "bindService() success!!");

            // Reached only with a successful bind, so connecting is set here and cleared later by
            // onServiceConnected or stopAndUnbindService.
            if (bindResult) {
                this.connecting = true;
            }

            return bindResult;
        }
    }
    
    @Override
    public void onServiceConnected(final ComponentName name, final IBinder binder) {
        // The work is posted to the worker thread and done under the host lock, serialising it
        // with start, stop and disconnect handling.
        this.serviceWorker.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                synchronized (WnsServiceHost.this) {
                    try {
                        ClientLogger.e("WnsClient", "onServiceConnected, service="+binder);
                        if (WnsServiceHost.this.connecting) {
                            WnsServiceHost.this.connecting = false;
                        }

                        // A null or dead binder makes ping throw, which the catch below turns into
                        // a ClientError stop.
                        IWnsService service = IWnsService.Stub.asInterface(binder);
                        if (!service.ping()) {
                            ClientLogger.w("WnsClient", "ping failed");
                            stopServiceFor(Reason.ClientError);
                            synchronized (bindLock) { bindLock.notifyAll(); }
                            return;
                        }

                        Bundle info = new Bundle();
                        {
                            info.putParcelable("ipc.client.info", client);
                            info.putParcelable("ipc.client.notifier", eventNotifier.getMessenger());
                        }

                        // The service gets this client's Client object and the notifier messenger
                        // it will use to post events back.
                        clientInfoResult = service.setClientInfo(info);
                        wnsService = service;
                        // The hook sees the service before the clientInfoResult check, so a
                        // subclass can be told a service is ready that is stopped just after.
                        onServiceReady(wnsService);

                        // On failure stopAndUnbindService clears wnsService, so waiters woken here
                        // find no service and retry.
                        if (clientInfoResult == Integer.MIN_VALUE) {
                            stopServiceFor(Reason.ClientError);
                            synchronized (bindLock) { bindLock.notifyAll(); }
                            return;
                        }

                        // 根据用户设置 下面的属性
                        if(debugServerIp!=null) {
                            ClientLogger.i("WnsClient", "Set Debug Server => "+debugServerIp);
                            wnsService.setExtraParams("wns.debug.ip", debugServerIp);
                        }
                        // The debug server address is pushed at once on this thread, while the
                        // background flag goes through setExtraParams and so runs later on the
                        // invoker thread.
                        if(background!=null) {
                            ClientLogger.i("WnsClient", "Set background => "+background);
                            setExtraParams("idle.timespan", String.valueOf(background));
                        }
                    } catch (Exception e) {
                        // Any exception, including a failed remote call, drops the connection; the
                        // notify below still runs so no waiter is left blocked.
                        stopServiceFor(Reason.ClientError);
                    }
                    if(wnsService!=null) ClientLogger.e("WnsClient", "onServiceConnected got a binder");
                    synchronized(bindLock){
                        bindLock.notifyAll();// 唤醒所有在这个token上wait()的线程
                    }
                }
            }
        });
    }
    
    /**
     * Exceptions are printed and swallowed, so callers can stop without a try block; the host lock
     * orders it with starts.
     */
    private void stopServiceFor(Reason reason) {
        synchronized (this) {
            try {
                ClientLogger.w("WnsClient", "Service STOP for " + reason);
                this.stopAndUnbindService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private void stopAndUnbindService() {
        ClientLogger.w("WnsClient", "stopAndUnbindService now");
        // Cleared first so a later startServiceFor performs a real bind rather than reporting an
        // in-flight one.
        this.connecting = false;
        try {
            AppContext.unbindService(this);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            Intent stopServiceIntent = new Intent();
            stopServiceIntent.setComponent(new ComponentName(AppContext.getContext(), "com.tencent.wns.service.WnsMain"));
            AppContext.stopService(stopServiceIntent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Cleared last, after unbind and stop, even when either of them threw.
        this.wnsService = null;
    }
    
	/**
	 * Counts disconnects since the last request; RemoteCode.execute resets it to zero, so
	 * automatic reconnects stop after the third disconnect without new requests.
	 */
	volatile int disconnectCount = 0; // 断线计数
    /**
     * The system calls this when the service process goes away; the connection is torn down first,
     * so wnsService is null before any reconnect.
     */
    @Override
    public void onServiceDisconnected(final ComponentName name) {
        this.serviceWorker.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                synchronized (WnsServiceHost.this) {
                    disconnectCount++;
                    stopServiceFor(Reason.Disconnect);
                    // Posted to the front of the timeout queue so requests already sent are failed
                    // before any queued timeouts fire.
                    if (reconnectEnabled) {
                        //先快速执行被通知断开的调用跟踪
                        timeoutMonitor.getHandler().postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                // 重新连接 的时候，如果之前的任务要中断
                                // 并且立刻执行
                                Set<RemoteCode> coveredCodes;
                                // Only requests whose invoke call has returned are taken; ones not
                                // yet sent stay pending and are retried by the invoker through
                                // getServiceAwaitingBind.
                                synchronized (pendingCodes) {
                                    coveredCodes = new HashSet<>();
                                    for (Iterator<RemoteCode> it = pendingCodes.iterator(); it.hasNext(); ) {
                                        RemoteCode pendingCode = it.next();
                                        if (!pendingCode.isInvoking()) {
                                            // 跳过还没运行的请求
                                            continue;
                                        }
                                        coveredCodes.add(pendingCode);
                                        it.remove();
                                    }
                                }

                                // Each taken request has its timeout cancelled, then run() fails
                                // it with code 528 and marks it finished.
                                for (RemoteCode pendingCode : coveredCodes) {
                                    timeoutMonitor.getHandler().removeCallbacks(pendingCode, pendingCode);
                                    pendingCode.run();
                                }
                                // This pause blocks the timeout thread for 500 ms before the
                                // restart, delaying any other timeouts queued behind it.
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                }
                                // With three or more disconnects since the last request no restart
                                // is made here; a later request still binds through
                                // getServiceAwaitingBind.
                                if (disconnectCount < 3) {
                                    try {
                                        startServiceFor(Reason.Restart);
                                    } catch (Exception ee) {
                                        ClientLogger.e("WnsClient", "startService(Reason.Restart) exception  :" + ee.getMessage());
                                    }
                                }//否则放弃重连
                            }
                        });
                    }
                }
            }
        });
    }
    
    /**
     * Requests sent or waiting to be sent; guarded by its own monitor because the invoker, timeout
     * and binder threads all change it.
     */
    HashSet<RemoteCode> pendingCodes;
    
    public final boolean isConnected() {
        return this.wnsService != null;
    }

    /**
     * Blocks the calling thread until a binder arrives or retries run out, so it belongs on the
     * invoker thread; when already connected it returns at once without reporting.
     */
    public final IWnsService getServiceAwaitingBind() {
        if (this.wnsService == null) {
            //等待
            long time = bindWaitMin;
            // The first window uses the previous bindWaitMin; the values read from ConfigStore
            // next apply from the following call.
            long start = System.currentTimeMillis();
            bindWaitMin = ConfigStore.getLong("BindWaitTimeMin", 20 * 1000);
            bindWaitMax = ConfigStore.getLong("BindWaitTimeMax", 2 * 60 * 1000);
            long waitTime = time;
            boolean isWaited = false;
            // Bounded to 100 attempts; each successful bind waits up to 20 s on bindLock, and a
            // failed bind sleeps 1 s.
            for(int count = 0; this.wnsService == null && count < 100; ++count){
                // With defaults of 20 s and 120 s the service is unbound and rebound after windows
                // of 1, 2, 3, 4 and 5 waits, and the sixth window of 6 waits ends in failure: 21
                // waits, about 7 minutes at most.
                if (isWaited) {
                    time -= 20 * 1000;
                    if (time <= 0) {
                        try {
                            // Failure needs waitTime to reach bindWaitMax with bindWaitMax not
                            // below bindWaitMin; if configured the other way round, only the
                            // attempt limit ends the loop.
                            boolean fail = waitTime >= bindWaitMax && bindWaitMax >= bindWaitMin;
                            if (!fail) {
                            	ClientLogger.w("WnsClient", "stop and unbind service ,wait time = "+waitTime);
                            	stopAndUnbindService();
                            	waitTime = waitTime + 20 * 1000;
                            	time = waitTime;
                            }else{
                            	ClientLogger.w("WnsClient", "wns start service fail !! wait monitor to notify user");
                            	 stopServiceFor(Reason.SystemFatal);
                            	break;
                            }
                        } catch (Exception ee) {
                        	ClientLogger.e("WnsClient", "startService(Reason.Restart) exception  :" + ee.getMessage());
                            SystemClock.sleep(5 * 1000);
                            continue;
                        }
                    }
                }
                try {
                    isWaited = this.startServiceFor(Reason.Restart);
                    // startServiceFor also returns true while a bind is already in flight, so the
                    // wait covers that bind as well.
                    if (isWaited) {
                        // 需要等多久才能切换到连接服务器成功呢？并且确定连接成功，并且再绑定进程
                        synchronized (this.bindLock) {
                            try {
                                this.bindLock.wait(20 * 1000);
                            } catch (InterruptedException e) {
                            }
                        }
                    } else {
                        SystemClock.sleep(1000);
                    }
                } catch (Exception e1) {
                	ClientLogger.e("WnsClient", "startService(Reason.Restart) exception  :" + e1.getMessage());
                    SystemClock.sleep(5 * 1000);
                }
            }
            long end = System.currentTimeMillis();

            // The uin defaults to 10000; with several accounts it takes the key of the last entry
            // the map iterates.
            Map<Long, String> loginedAccounts = this.getLoginedAccounts();
            long uin = 10000L;
            if (loginedAccounts != null) {
                for (Map.Entry<Long, String> account : loginedAccounts.entrySet()) {
                    uin = account.getKey().longValue();
                }
            }

            // The wns.bind.fail entry is sent whenever the caller had to wait, even when binding
            // succeeded; then errCode stays 0 and only the elapsed time matters.
            ReportEntry reportData = AccessCollector.getInstance().createReport();
            reportData.set(4, uin);
            reportData.set(0, "wns.bind.fail");
            reportData.set(5, (end - start));
            int errCode = 0;
            if(this.wnsService == null) {
                if(background!=null && !background.booleanValue()) {
                    errCode = 0x25b;//前台bind不成功
                }else{
                    errCode = 0x25a;//后台bind不成功
                }
            }
            reportData.set(2, errCode);

            AccessCollector.getInstance().reportData(reportData, false);
            ClientLogger.i("WnsClient", "wns.bind.fail report to mm , errCode = "+errCode);
        }
        return this.wnsService;
    }
    
    /**
     * Hook for subclasses, called on the worker thread under the host lock with the service that
     * was just bound.
     */
    protected void onServiceReady(IInterface binder){
    }
    
    /**
     * Every remote call goes through this single thread, so calls run in order and one blocked in
     * getServiceAwaitingBind delays all later ones.
     */
    protected final void postToInvoker(final Runnable runnable) {
        this.serviceInvoker.getHandler().post(runnable);
    }
    
    /**
     * One request: the binder callback the service answers on, and also the Runnable posted to the
     * timeout monitor with itself as token, so run() is the timeout path.
     */
    protected class RemoteCode extends IRemoteCallback.Stub implements Runnable {
        private Object lock = new Object();
        BundleArgs request;
        /**
         * Milliseconds; a value of 0 or 1 schedules no timeout at all.
         */
        long timeout = 150000;
        protected volatile boolean finished = false;
        /**
         * Set true only after service.invoke returns, which is what the disconnect cleanup uses to
         * pick requests already sent.
         */
        protected volatile boolean invoking = false;
        private int cmd;
        private ResponseCallback callback;

        public RemoteCode(int cmd, BundleArgs request, ResponseCallback callback, long timeout) {
            this.cmd = cmd;
            this.request = request;
            this.callback = callback;
            this.timeout = timeout;
            this.setFinished(false);
        }

        public RemoteCode(int cmd, BundleArgs request, ResponseCallback callback) {
            this(cmd, request, callback, 150000);
        }

        /**
         * After completion request and callback are dropped, so late callbacks and timeouts find
         * nothing to call.
         */
        protected final void releaseIfFinished() {
            if (this.finished) {
                this.request = null;
                this.callback = null;
            }
        }

        /**
         * Order: reset the disconnect count, arm the timeout, register in pendingCodes, then queue
         * the call; the timeout counts from here, including any time spent waiting for a bind.
         */
        public final void execute() {
            WnsServiceHost.this.disconnectCount = 0;
            if (this.timeout > 1) {
                WnsServiceHost.this.timeoutMonitor.getHandler().postAtTime(this, this, SystemClock.uptimeMillis() + this.timeout);
            }

            synchronized (WnsServiceHost.this.pendingCodes) {
                WnsServiceHost.this.pendingCodes.add(this);
            }

            // Runs on the invoker thread; a DeadObjectException from invoke makes RemoteTask stop
            // the service and run this again.
            WnsServiceHost.this.postToInvoker(new RemoteTask() {
                @Override
                public final void invoke() throws RemoteException {
                    // A request that already timed out is never sent.
                    if (!RemoteCode.this.isFinished()) {
                        // With no service after waiting, the request is failed at once via run().
                        IWnsService service = WnsServiceHost.this.getServiceAwaitingBind();
                        if (service != null) {
                            BundleArgs request = RemoteCode.this.request;
                            // A null request means the request was released after finishing, so
                            // nothing is sent.
                            if (request != null) {
                                RemoteCode.this.setInvoking(false);
                                service.invoke(RemoteCode.this.cmd, request.toBundle(), RemoteCode.this);
                                RemoteCode.this.setInvoking(true);
                            }
                            return;
                        }
                        WnsServiceHost.this.timeoutMonitor.getHandler().removeCallbacks(this, this);
                        RemoteCode.this.run();
                    }
                }
            });
        }

        /**
         * Called by the service, possibly more than once; a null bundle is replaced by an empty
         * one before reaching the callback.
         */
        @Override
        public void onRemoteCallback(Bundle bundle) throws RemoteException {
            try {
                synchronized (this.lock) {
                    if (this.callback != null && !this.isFinished()) {
                        // The response callback decides completion: returning false keeps the
                        // request pending for further callbacks and its timeout armed.
                        this.setFinished(this.callback.onResponse(this.request, bundle == null ? new Bundle() : bundle));
                    }
                }
            } catch (Exception e) {
                ClientLogger.e("Binder", "Remote Exception Protection : ", e);
            }
        }

        /**
         * Fires on timeout or when called directly; the lock makes it exclusive with
         * onRemoteCallback, so only one of them can complete the request.
         */
        @Override
        public void run() {
            synchronized (this.lock) {
                // A released request skips onFailed but is still marked finished; failures report
                // code 528.
                if (this.callback != null && !this.isFinished()) {
                    if (this.request != null) {
                        // 超时
                        this.callback.onFailed(this.request, 528);
                    }
                    this.setFinished(true);
                }
            }
        }

        /**
         * Uses the object's own monitor, not lock, so it can be checked while a callback holds
         * lock.
         */
        public final boolean isFinished() {
            synchronized (this) {
                return this.finished;
            }
        }

        /**
         * The unsynchronised early return makes repeated calls cheap; the constructor's call with
         * false does nothing since finished starts false.
         */
        private void setFinished(boolean finished) {
            if (this.finished == finished) {
                return;
            }
            synchronized (this) {
                this.finished = finished;
            }
            // Finishing cancels the timeout, leaves pendingCodes and drops references;
            // pendingCodes' monitor orders this with the disconnect cleanup.
            if (finished) {
                synchronized (WnsServiceHost.this.pendingCodes) {
                    WnsServiceHost.this.timeoutMonitor.getHandler().removeCallbacks(this, this);
                    WnsServiceHost.this.pendingCodes.remove(this);
                    this.releaseIfFinished();
                }
            }
        }

        public final boolean isInvoking() {
            return this.invoking;
        }

        public final void setInvoking(boolean invoking) {
            this.invoking = invoking;
        }
    }

    /**
     * Wraps remote calls for the invoker thread: a dead binder stops the service and retries the
     * whole invoke, which rebinds through getServiceAwaitingBind; other remote errors are only
     * logged.
     */
    protected abstract class RemoteTask implements Runnable {
        @Override
        public void run() {
            try {
                invoke();
            } catch (DeadObjectException e) {
                WnsServiceHost.this.stopServiceFor(Reason.RemoteDead);
                run();
            } catch (RemoteException e) {
                ClientLogger.e("WnsClient", "Remote Code Exception : ", e);
            }
        }

        public abstract void invoke() throws RemoteException;
    }

    /**
     * Why the service is started or stopped; toString gives the stored label, which the start and
     * stop log lines print.
     */
    enum Reason {
        UserCall("\u7528\u6237\u8c03\u7528"),
        Restart("\u65ad\u5f00\u540e\u91cd\u8fde"),
        Disconnect("\u670d\u52a1\u4e3b\u52a8\u65ad\u5f00"),
        ClientError("\u53d1\u751f\u9519\u8bef\u65ad\u5f00"),
        RemoteDead("\u670d\u52a1\u6302\u4e86"),
        SystemFatal("\u670d\u52a1\u542f\u52a8\u5931\u8d25");

        private String reason;

        Reason(String reason) {
            this.reason = reason;
        }

        @Override
        public final String toString() {
            return reason;
        }
    }

    /**
     * Called once per startServiceWithResult, after the start attempt, with no arguments.
     */
    public interface ResultCallback {
        void onResult();
    }

    public enum StartResult {
        Success,
        SystemError,
        NativeDownloadFailed,
        NativeUnzipFailed,
        NativeLoadFailed
    }
    
    /**
     * Null when not connected, when the remote call fails, or when the returned object cannot be
     * used as this map type.
     */
    private Map<Long, String> getLoginedAccounts() {
        if (this.isConnected()) {
            try {
                return this.wnsService.getLoginedAccounts();
            } catch (RemoteException e) {
                return null;
            } catch (ClassCastException ex) {
                ClientLogger.e("WnsClient", "Cannot use the Map", ex);
                return null;
            }
        }
        return null;
    }

    /**
     * The request timeout adds 90 s to the transfer's own timeout, so 30000 ms gives 120000 ms
     * before failure code 528.
     */
    public final void invokeRemote(final BundleArgs.TransferArgs args, TransferCallback callback) {
        new RemoteCode(5, args, callback, 90000L + args.getTimeout()).execute();
    }

    /**
     * Asynchronous: it runs on the invoker thread, waits for a binding if needed and is dropped
     * when none comes.
     */
    public final void setExtraParams(final String key, final String value) {
        this.postToInvoker(new RemoteTask() {

            @Override
            public final void invoke() throws RemoteException {
                IWnsService service = getServiceAwaitingBind();
                if (service != null) {
                    service.setExtraParams(key, value);
                }
            }
        });
    }


    /**
     * Both limits are in milliseconds and are reloaded from ConfigStore on each wait for a bind.
     */
    long bindWaitMin = 20*1000; //最小为一次timeout
    long bindWaitMax = 120*1000;
    String debugServerIp = null;
    /**
     * Null means unset and is not sent to the service; false selects the foreground error code in
     * the bind failure report.
     */
    protected Boolean background = null;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns 0 when not connected or when the remote call fails.
     */
    public long getWid() {
        try {
            if (isConnected()) {
                return wnsService.getWid();
            }
        } catch (RemoteException re) {
        }
        return 0L;
    }

    /**
     * Each ServiceItem is copied field by field into a ReportInfo, and the whole list is sent as
     * one encoded ReportBatch.
     */
    public void reportPush(ArrayList<ServiceItem> reportList) {
        if (null == reportList || reportList.isEmpty()) {
            return;
        }
        ArrayList<ReportInfo> reportInfoList = new ArrayList<>();
        for (ServiceItem item : reportList) {
            ReportInfo info = new ReportInfo();
            info.reportType = item.reportType;
            info.pushId = item.pushId;
            info.sendTime = item.sendTime;
            info.clientTime = item.clientTime;
            info.tag = item.tag;
            info.platform = item.platform;
            info.blockedReason = item.blockedReason;

            reportInfoList.add(info);
        }

        ReportBatch batch = new ReportBatch();
        batch.reports = reportInfoList;
        byte[] batchBuf = WupUtil.encode(batch);
        // Empty input, an empty encoding or no connection ends the call silently; encoding happens
        // before the connection check, and this call does not wait for a bind.
        if (null == batchBuf || 0 == batchBuf.length) {
            return;
        }

        if (!isConnected()) {
            return;
        }
        try {
            wnsService.reportPush(batchBuf);
        } catch (RemoteException ex) {
            ClientLogger.e("WnsClient", "getthirdexpirein", ex);
        }
    }

}
