/*
 * Accumulates round-trip samples and failures for one status window, both overall in total and per
 * tag. Each tag gets its own RTTCalcData, created on first use. Only changes in the total score
 * are reported, through the sample's own context as onScoreChange.
 */
package com.tencent.qqmusic.module.common.network.status;

import com.tencent.qqmusic.module.common.network.base.IntervalData;
import com.tencent.qqmusic.module.common.network.base.RTTCalcData;
import com.tencent.qqmusic.module.common.network.base.TimeCache;

import java.util.HashMap;
import java.util.Map;

public class NetworkStatus extends IntervalData implements TimeCache.ITimeData {

    private final static String TAG = "NetworkStatus";

    public final NetworkStatusContext mContext;
    public final RTTCalcData total;
    public final Map<String, RTTCalcData> tagData = new HashMap<>();

    public NetworkStatus(NetworkStatusContext context) {
        this.mContext = context;
        this.total = new RTTCalcData(mContext);
    }

    public void onRTT(RTTCalcData rtt, String tag) {
        validateData(tag).success(rtt);

        // The score is compared before and after the sample so that listeners hear only real
        // changes, for example 1 to 2, not every sample.
        int oldScore = total.score;
        total.success(rtt);
        int curScore = total.score;

        if (oldScore != curScore) {
            // The notification goes to the context carried by the incoming sample, not to this
            // window's mContext.
            rtt.mContext.onScoreChange(oldScore, curScore);
        }
    }

    public void onFail(String tag) {
        validateData(tag).fail();
        total.fail();
    }

    private RTTCalcData validateData(String tag) {
        // Null tags are pooled under the class's TAG key instead of using a null map key.
        if (tag == null) tag = TAG;

        if (tagData.containsKey(tag)) {
            return tagData.get(tag);
        } else {
            RTTCalcData newRtt = new RTTCalcData(mContext);
            tagData.put(tag, newRtt);
            return newRtt;
        }
    }

    @Override
    public long getTime() {
        return startTime;
    }

    @Override
    public void onEliminate() {

    }
}
