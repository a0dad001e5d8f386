/*
 * Keeps a twelve-hour history of NetworkCycle objects and starts a new cycle whenever the observer
 * reports a WiFi or mobile connection, ending the previous one first. init() must run before
 * anything else. It sets the history interval, opens the first cycle using the observer's current
 * network type, and only then registers for callbacks. Each new cycle is announced through the
 * shared NetworkStatusContext. formatCycleData() walks every cycle and its status windows to build
 * a readable dump.
 */
package com.tencent.qqmusic.module.common.network.status;

import com.tencent.qqmusic.module.common.network.NetworkChangeInterface;
import com.tencent.qqmusic.module.common.network.NetworkObserver;
import com.tencent.qqmusic.module.common.network.base.RTTCalcData;
import com.tencent.qqmusic.module.common.network.base.TimeCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NetworkCycleManager implements NetworkChangeInterface {
    /**
     * Five minutes in milliseconds, the same window length NetworkCycle uses as a literal.
     */
    public static final int DEFAULT_STATUS_INTERVAL = 300_000;

    /**
     * Twelve hours in milliseconds, applied to the cycle history in init().
     */
    public static final int HISTORY_CYCLE_CACHE_TIME = 43_200_000;

    private final NetworkStatusContext mContext;

    public NetworkCycleManager(NetworkStatusContext context) {
        this.mContext = context;
    }

    private NetworkObserver mNetworkObserver;

    private final SimpleDateFormat mDateFormat =
            new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.US);

    private final TimeCache<NetworkCycle> mHistoryCycle = new TimeCache<>();

    @Override
    public void onConnectWiFi() {
        mHistoryCycle.current().end();
        refreshCycle();
    }

    @Override
    public void onConnectMobile() {
        mHistoryCycle.current().end();
        refreshCycle();
    }

    /**
     * A disconnect neither ends nor replaces the current cycle; only the next WiFi or mobile
     * connection does.
     */
    @Override
    public void onDisconnect() {

    }

    public void init(NetworkObserver networkObserver) {
        this.mNetworkObserver = networkObserver;
        this.mHistoryCycle.setInterval(HISTORY_CYCLE_CACHE_TIME);

        // The first cycle is created before registering, so connection callbacks find a cycle to
        // end; refreshCycle also needs mNetworkObserver to be set above.
        refreshCycle();

        networkObserver.register(this);
    }


    public NetworkCycle current() {
        return mHistoryCycle.current();
    }

    private void refreshCycle() {
        // The outgoing cycle is read before the put so that it can be reported as the old side of
        // the change.
        NetworkCycle current = mHistoryCycle.current();

        NetworkCycle newCycle = new NetworkCycle(mContext, mNetworkObserver.getNetWorkType());
        mHistoryCycle.put(newCycle);
        mContext.onCycleChange(current, newCycle);
    }

    public String formatCycleData() {
        StringBuilder builder = new StringBuilder();
        builder.append("start print network status history\n");
        builder.append("==============start===============\n");
        List<NetworkCycle> cycles = mHistoryCycle.data();
        // Each cycle prints as "cycle index:0 type:<networkType>", followed, for each status
        // window, by a time range line, its total and one detail line per tag.
        for (int i = 0; i < cycles.size(); i++) {
            NetworkCycle cycle = cycles.get(i);
            builder.append("cycle index:").append(i).append(" type:")
                    .append(cycle.networkType).append("\n");
            List<NetworkStatus> statuses = cycle.data();

            for (NetworkStatus status : statuses) {
                builder.append("  status:").append(date(status.startTime)).append(" - ")
                        .append(date(status.endTime)).append("\n");
                builder.append("    total:").append(status.total).append("\n");
                for (Map.Entry<String, RTTCalcData> e : status.tagData.entrySet()) {
                    builder.append("    detail(").append(e.getKey()).append("):")
                            .append(e.getValue()).append("\n");
                }
            }
        }
        builder.append("===============end================\n");
        return builder.toString();
    }


    private String date(long time) {
        // An end time of Long.MAX_VALUE is printed as the current time instead of a far-future
        // date.
        if (time == Long.MAX_VALUE) time = System.currentTimeMillis();
        return mDateFormat.format(new Date(time));
    }
}
