/*
 * Maps RTT statistics to a score from -2 to 2, writes it back into the data and gives each score a
 * display name.
 */
package com.tencent.qqmusic.module.common.network.status;

import com.tencent.qqmusic.module.common.network.base.RTTCalcData;

public final class ScoreStrategy {


    public static int call(RTTCalcData data) {

        int score;

        // With no failures, the score is 2 only if there were successes and respSpeed() is at
        // least 1024, otherwise 1. With failures, more than 10 progressive failures gives -2;
        // fail=2, success=5, progressiveFail=0 gives 0; anything else gives -1.
        if (data.fail == 0) {
            if (data.success == 0 || data.respSpeed() < 1024) score = 1;
            else score = 2;
        } else {
            if (data.progressiveFail > 10) score = -2;
            else if (data.fail <= data.success && data.progressiveFail <= 0) score = 0;
            else score = -1;
        }

        data.score = score;
        return score;
    }

    public static String name(int score) {
        switch (score) {
            case 2:
                return "BEST";
            case 1:
                return "GREAT";
            case 0:
                return "INSTABILITY";
            case -1:
                return "POOR";
            case -2:
                return "DISABLED";
            default:
                return "UNKNOW";
        }
    }
}
