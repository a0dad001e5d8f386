/*
 * Counts WNS failures in a row and, once failCount reaches failLimit, notifies the platform
 * observers, saves the time and starts over. reportFailure is called with each non-streaming
 * response's WNS code. Codes 0, -602 and -809, or no network, clear the count, so only an unbroken
 * run of other codes reaches the limit. A network listener registered in the constructor records
 * the time of each connect or disconnect.
 */
package com.f.a.wns.manager;

import com.media.cyclone.Cyclone;
import com.media.cyclone.CycloneLog;
import com.tencent.qqmusic.module.common.flow.ConditionUtils;
import com.tencent.qqmusic.module.common.functions.Action1;
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusic.module.common.sp.SimpleSp;

import java.util.ArrayList;

final class WnsFailManager {

    /**
     * Volatile, and created under a lock in getInstance, so the listener is registered only once.
     */
    private static volatile WnsFailManager instance;

    private final ArrayList<Integer> failCodes = new ArrayList<>();
    private long lastNetworkChangeTime = -1;
    /**
     * Loaded from SimpleSp, 0 when never saved, and replaced each time the limit is reached.
     */
    private long failedTime;
    private int failCount = 0;
    private int failLimit = 30;

    private WnsFailManager() {
        failedTime = SimpleSp.get("PREF_NAME").getLong("PREF_KEY_FAILED_TIME", 0);
        final NetworkStatusManager observable = NetworkStatusManager.observer();
        NetworkChangeInterface mNetWorkListener = new NetworkChangeInterface() {
            @Override
            public void onDisconnect() {
                lastNetworkChangeTime = System.currentTimeMillis();
            }

            @Override
            public void onConnectWiFi() {
                lastNetworkChangeTime = System.currentTimeMillis();
            }

            @Override
            public void onConnectMobile() {
                lastNetworkChangeTime = System.currentTimeMillis();
            }
        };
        observable.register(mNetWorkListener);
    }

    public static synchronized WnsFailManager getInstance() {
        if (instance == null) {
            instance = new WnsFailManager();
        }
        return instance;
    }

    private synchronized void clearFailures() {
        CycloneLog.DEFAULT.info("WnsFailManager", "clearFail");
        failCount = 0;
        failCodes.clear();
    }

    /**
     * Synchronized with clearFailures, so counting and resetting never overlap. For example, after
     * 29 counted failures the 30th call reaches 30 >= 30, notifies the observers, saves the
     * current time and resets the count to 0.
     */
    private synchronized void reportFailOnce(long time, int ec) {
        failCount++;
        failCodes.add(ec);
        CycloneLog.DEFAULT.info("WnsFailManager", "[reportFailOnce] time:"+ time + " ec:"+ ec +
                " count:" + failCount + " limit:" + failLimit);
        if (failCount >= failLimit) {
            CycloneLog.DEFAULT.error("WnsFailManager", "onWnsFail");
            Cyclone.adapter.platform.observers.traverseNotify(new Action1<Object>() {
                @Override
                public void call(Object observer) {
                }
            });
            failedTime = System.currentTimeMillis();
            SimpleSp.get("PREF_NAME").setLong("PREF_KEY_FAILED_TIME", failedTime);
            clearFailures();
        }
    }

    /**
     * Returns whether the code was counted. For example, -602 or no network (type 1000) clears the
     * run and returns false, while 5 on a working network is counted and returns true.
     */
    final boolean reportFailure(final int ec) {
        // 1000: no network connection
        boolean shouldReport = NetworkStatusManager.observer().getNetWorkType() != 1000 &&
                ConditionUtils.isAny(ec, 0, -602, -809) == false;
        if (shouldReport) {
            reportFailOnce(System.currentTimeMillis(), ec);
        } else {
            clearFailures();
        }
        return shouldReport;
    }
}
