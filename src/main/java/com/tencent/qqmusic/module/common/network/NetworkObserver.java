/*
 * Tracks the current network type and notifies registered listeners on the main thread when the
 * type changes. Fresh state comes from connectivity broadcasts and from throttled background
 * refreshes triggered by `getNetBean`; both feed `netStateChanged`, which bumps a sequence counter
 * and posts a handler message. Only the message carrying the newest number is acted on, so bursts
 * of changes collapse into one delivery after a one-second delay. Changes before and at the first
 * connection are delivered at once. A debug bean, when set, overrides the type that is reported
 * and delivered. `setAppContext` should precede any fetch; with a null context `NetworkUtil`
 * yields `TYPE_UNKNOWN`.
 */
package com.tencent.qqmusic.module.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.deviceinfo.NetworkIdHelper;
import com.tencent.qqmusic.module.common.network.NetworkUtil.NetworkBean;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool.Job;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool.JobContext;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkObserver {
    private static final String TAG = "NetworkObserver";
    private static final long DELAY_MILLIS = 1000L;
    /**
     * Minimum gap of 5000 ms between background refreshes started from `getNetBean`.
     */
    private static final long UPDATE_INTERNAL = 5 * 1000L;

    private Context mContext;
    private final Set<NetworkChangeInterface> mListeners = new CopyOnWriteArraySet<>();
    /**
     * Number of the latest posted change message; any handled message with a different number is
     * stale and is skipped.
     */
    private final AtomicInteger mesNum = new AtomicInteger(0);
    /**
     * Starts as `TYPE_INIT` so that the first `getNetBean` fetches synchronously instead of
     * returning a placeholder.
     */
    private volatile NetworkBean mCurNetBean = NetworkBean.create(NetworkUtil.TYPE_INIT);
    private volatile long mLastUpdateTime = 0;
    /**
     * Stays true until a fetch first sees a connected `NetworkInfo`; while true, refreshes are
     * neither throttled nor delayed.
     */
    private volatile boolean neverConnected = true;
    /**
     * Raised on the first connection and cleared by the next `netStateChanged`, so that transition
     * is delivered without delay.
     */
    private volatile boolean mFirstConnectPending = false;

    /**
     * When non-null, its type replaces the real one in `getNetBean`, `getNetWorkType` and event
     * delivery.
     */
    private volatile NetworkBean mDebugNetBean = null;

    /**
     * Cached id; cleared on each delivered change and regenerated lazily by `getNetworkId`.
     */
    private volatile String mNetworkId = null;

    private NetworkBean fetchCurrentNetwork() {
        NetworkBean netBean = NetworkUtil.getNetworkBean(mContext);
        NetworkInfo info = netBean.info;
        boolean connected = info != null && info.isConnected();
        // Every fetch path goes through here, so the first-connection flags flip exactly once,
        // whichever path sees the connection first.
        if (neverConnected && connected) {
            CMLog.p.i(TAG, "connected first time");
            neverConnected = false;
            mFirstConnectPending = true;
        }
        return netBean;
    }

    private final Job<Object> sNetChangedJob = new Job<Object>() {
        @Override
        public Object run(JobContext jc) {
            long current = System.currentTimeMillis();
            // Before the first connection every run refreshes; after it, a run is skipped unless 5
            // s have passed. For example, with the last update at t=0, a run at t=3000 does
            // nothing and a run at t=5000 refreshes.
            if (neverConnected || current - mLastUpdateTime >= UPDATE_INTERNAL) {
                mLastUpdateTime = current;
                netStateChanged(fetchCurrentNetwork());
            }
            return null;
        }
    };


    public void setAppContext(Context applicationContext) {
        CMLog.p.i(TAG, "init by app context");
        mContext = applicationContext;
    }

    public void registerReceiver(Context context) {
        CMLog.p.i(TAG, "[registerReceiver]");
        IntentFilter intentFilter = new IntentFilter();
        final String action = "android.net.conn.CONNECTIVITY_CHANGE";
        intentFilter.addAction(action);
        // Each matching broadcast fetches and calls `netStateChanged` directly, bypassing the 5 s
        // throttle.
        context.registerReceiver(mNetWorkListener, intentFilter);
    }

    public void unregisterReceiver(Context context) {
        CMLog.p.i(TAG, "[unregisterReceiver]");
        // `Context.unregisterReceiver` throws `IllegalArgumentException` for a receiver that is
        // not registered; it is caught and logged, so repeated calls are harmless.
        try {
            context.unregisterReceiver(mNetWorkListener);
        } catch (Exception e) {
            CMLog.p.c(TAG, e);
        }
    }

    private final BroadcastReceiver mNetWorkListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            // 这是一个系统自带的值
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkBean netBean = fetchCurrentNetwork();
                CMLog.p.i(TAG, "[onReceive] ConnectivityManager netType:" + netBean.type);
                netStateChanged(netBean);
            }
        }
    };

    public int getNetWorkType() {
        return getNetBean().type;
    }

    public NetworkBean getNetBean() {
        // 如果有设置的网络信息
        NetworkBean debugNetBean = mDebugNetBean;
        if (debugNetBean != null) {
            return debugNetBean;
        }
        // 仍为初始类型时同步获取，否则后台刷新
        if (mCurNetBean.type == NetworkUtil.TYPE_INIT) {
            mCurNetBean = fetchCurrentNetwork();
        } else {
            Global.bg().submit(sNetChangedJob);
        }
        return mCurNetBean;
    }

    public void setDebugNetState(Integer state) {
        // A null state clears the override. The copy keeps withType from changing the type of
        // mCurNetBean. Posting a change event when the effective type differs lets listeners react
        // as if the network had really changed.
        NetworkBean oldDebugNetBean = mDebugNetBean;
        // `old` and `now` are the effective types (override if present, else real) before and
        // after. For example, with real Wi-Fi (1030) and state 1000, `now` differs from `old`, so
        // a message is posted; passing 1030 while on Wi-Fi posts nothing.
        int old = oldDebugNetBean != null ? oldDebugNetBean.type : mCurNetBean.type;
        mDebugNetBean = state == null ? null : mCurNetBean.refClone().withType(state);
        NetworkBean newDebugNetBean = mDebugNetBean;
        int now = newDebugNetBean != null ? newDebugNetBean.type : mCurNetBean.type;
        if (now != old) {
            // Incrementing the counter also makes any message still pending stale, so only this
            // one is delivered.
            final int currentMsg = mesNum.incrementAndGet();
            mNetWorkChangedHandler.sendEmptyMessageDelayed(currentMsg, DELAY_MILLIS);
        }
    }

    public Integer getDebugNetState() {
        NetworkBean debugNetBean = mDebugNetBean;
        return debugNetBean == null ? null : debugNetBean.type;
    }

    /**
     * Stores the given bean itself, without copying it, comparing types or posting a change event,
     * unlike `setDebugNetState`.
     */
    public void setDebugNetBean(NetworkBean bean) {
        mDebugNetBean = bean;
    }

    public NetworkBean getDebugNetBean() {
        return mDebugNetBean;
    }

    /**
     * Bound to the main looper, so the network-id reset and all listener callbacks run on the main
     * thread.
     */
    private final Handler mNetWorkChangedHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int currentLastMsg = mesNum.get();
            // For example, changes at 0 ms and 300 ms post messages 1 and 2; when message 1
            // arrives the counter is already 2, so only message 2 delivers.
            if (currentLastMsg == msg.what) {
                // The id is cleared before listeners run, so a `getNetworkId` call inside a
                // callback generates a new id for the new network.
                onNetChange();

                deliverNetChangedEvent();
            } else {
                CMLog.p.i(TAG, "[handleMessage] mesNum:" + mesNum + " send:" + msg.arg1);
            }
        }
    };

    private void netStateChanged(NetworkBean newNetBean) {
        int old = mCurNetBean.type;
        // The bean is replaced even when the type is unchanged, keeping its `NetworkInfo` current,
        // and the first-connect flag is consumed either way.
        mCurNetBean = newNetBean;
        boolean firstConnect = mFirstConnectPending;
        mFirstConnectPending = false;
        final int now = newNetBean.type;
        if (now == old) {
            return;
        }
        CMLog.p.i(TAG, "[netStateChanged] from " + old + " to " + now);
        final int currentMsg = mesNum.incrementAndGet();
        // Immediate delivery while never connected or on the first connection; otherwise a 1000 ms
        // delay lets flapping settle.
        if (neverConnected || firstConnect) {
            mNetWorkChangedHandler.sendEmptyMessage(currentMsg);
        } else {
            mNetWorkChangedHandler.sendEmptyMessageDelayed(currentMsg, DELAY_MILLIS);
        }
    }

    public String getNetworkId() {
        // Generated on first request after startup or after each delivered change.
        if (mNetworkId == null) {
            mNetworkId = NetworkIdHelper.generate();
        }
        return mNetworkId;
    }

    private void onNetChange() {
        mNetworkId = null;
    }

    private void deliverNetChangedEvent() {
        NetworkBean debugNetBean = mDebugNetBean;
        // The override wins here too, so listeners see the same type that `getNetBean` reports.
        int type = debugNetBean != null ? debugNetBean.type : mCurNetBean.type;
        switch (type) {
            case NetworkUtil.TYPE_WIFI:
                eventConnectWifi();
                break;

            case NetworkUtil.TYPE_NONE:
                eventNetWorkDisConnect();
                break;

            case NetworkUtil.TYPE_OPERATORS_UNKNOWN:
            case NetworkUtil.TYPE_OPERATORS_2G:
            case NetworkUtil.TYPE_OPERATORS_3G:
            case NetworkUtil.TYPE_OPERATORS_4G:
            case NetworkUtil.TYPE_OPERATORS_5G_SA:
            case NetworkUtil.TYPE_OPERATORS_5G_NSA:
                eventConnectMobileNet();
                break;

            // `TYPE_UNKNOWN` and `TYPE_INIT` end here, and no listener is notified.
            default: {
                CMLog.p.i(TAG, "[deliverNetChangedEvent] error netState:" + type);
                break;
            }
        }
    }

    public void register(NetworkChangeInterface nci) {
        // Null is ignored, and the set keeps a listener only once however often it is registered.
        if (nci != null) {
            mListeners.add(nci);
        }
    }

    public void unRegister(NetworkChangeInterface nci) {
        if (nci != null) {
            mListeners.remove(nci);
        }
    }

    private void eventNetWorkDisConnect() {
        CMLog.p.i(TAG, "DisConnect");
        // Iteration over the copy-on-write set uses a snapshot, so listeners may register or
        // unregister during a callback; an exception from one listener is logged and the rest are
        // still called.
        for (NetworkChangeInterface nci : mListeners) {
            try {
                nci.onDisconnect();
            } catch (Exception e) {
                CMLog.p.e(TAG, e.getMessage());
            }
        }
    }

    private void eventConnectWifi() {
        CMLog.p.i(TAG, "[eventConnectWifi]");
        for (NetworkChangeInterface nci : mListeners) {
            try {
                nci.onConnectWiFi();
            } catch (Exception e) {
                CMLog.p.e(TAG, e.getMessage());
            }
        }
    }

    private void eventConnectMobileNet() {
        CMLog.p.i(TAG, "[eventConnectMobileNet]");
        for (NetworkChangeInterface nci : mListeners) {
            try {
                nci.onConnectMobile();
            } catch (Exception e) {
                CMLog.p.e(TAG, e.getMessage());
            }
        }
    }
}
