/*
 * Accumulates upload and download byte counts and times for one network status, along with
 * success, failure and consecutive-failure counts. Each success or failure call passes the object
 * to ScoreStrategy.call to recompute the score. success(other) folds another instance's sizes and
 * times into this one, so a per-request record can be merged into a running total.
 */
package com.tencent.qqmusic.module.common.network.base;

import com.tencent.qqmusic.module.common.network.status.NetworkStatusContext;
import com.tencent.qqmusic.module.common.network.status.ScoreStrategy;

/**
 * 记录测速信息及成功失败次数。
 */
public class RTTCalcData {
    public final NetworkStatusContext mContext;
    public long reqSize = 0;
    public long reqTime = 0;
    public long respSize = 0;
    public long respTime = 0;
    public int success = 0;
    public int fail = 0;
    public int progressiveFail = 0; // 连续失败次数，成功时清零
    public int score = 0;

    public RTTCalcData(NetworkStatusContext context) {
        this.mContext = context;
    }

    /**
     * Merges caclData's sizes and times, counts one success, and resets the run of consecutive
     * failures before rescoring.
     */
    public void success(RTTCalcData caclData) {
        plusReq(caclData.reqSize, caclData.reqTime);
        plusResp(caclData.respSize, caclData.respTime);
        success += 1;
        progressiveFail = 0;
        refreshScore();
    }

    public void plusReq(long size, long time) {
        reqSize += size;
        reqTime += time;
    }

    public void plusResp(long size, long time) {
        respSize += size;
        respTime += time;
    }

    /**
     * Increments both the total and the consecutive failure counts, so a run of failures keeps
     * growing until the next success.
     */
    public void fail() {
        fail += 1;
        progressiveFail += 1;
        refreshScore();
    }

    /**
     * Integer bytes per unit of accumulated download time: 5000 over 2000 gives 2. Zero time
     * yields 0 rather than dividing by zero.
     */
    public long respSpeed() {
        return respTime > 0 ? respSize / respTime : 0;
    }

    private void refreshScore() {
        ScoreStrategy.call(this);
    }

    /**
     * Speeds use the same integer division as respSpeed. The score is shown through
     * ScoreStrategy.name, not as a number.
     */
    public String toString() {
        long speedUp = reqTime > 0 ? reqSize / reqTime : 0;
        long speedDown = respTime > 0 ? respSize / respTime : 0;
        String interpretation = "[up:" + speedUp +
                "][down:" + speedDown +
                "][sc:" + success +
                "][fc:" + fail +
                "][pf:" + progressiveFail +
                "][score:" + ScoreStrategy.name(score) + "]";
        return interpretation;
    }
}
