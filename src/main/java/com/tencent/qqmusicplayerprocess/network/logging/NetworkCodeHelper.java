/*
 * Sorts numeric network error codes into groups and folds a CommonResponse into one feedback level
 * from 0 to 4. Each group combines a fixed list with a list or threshold from
 * Cyclone.settings.errorCodes. formatToFeedback tests the groups in a fixed order, so a code that
 * falls in several groups gets the level of the first one that matches.
 */
package com.tencent.qqmusicplayerprocess.network.logging;

import com.media.cyclone.Cyclone;
import com.tencent.qqmusic.module.common.flow.ConditionUtils;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.base.Request;

public final class NetworkCodeHelper {
    public static final NetworkCodeHelper INSTANCE = new NetworkCodeHelper();

    private NetworkCodeHelper() {
    }

    public static final boolean isConnectError(int errorCode) {
        return ConditionUtils.isAny(Integer.valueOf(errorCode), 1100008, 1100017, 1000012, 1100010) || Cyclone.settings.errorCodes.isConnectError(errorCode);
    }

    public static final boolean isWnsError(int errorCode) {
        return ConditionUtils.isAny(Integer.valueOf(errorCode), 1000003, 1200010) || Cyclone.settings.errorCodes.isWnsError(errorCode);
    }

    public static final boolean isNetBroken(int errorCode) {
        // Besides the fixed list, any code above the configured netBrokenThreshold also counts as
        // broken.
        return ConditionUtils.isAny(Integer.valueOf(errorCode), 1100001, 1100011, 1100012, 1100013, 1100014, 1100015, 1100016) || errorCode > Cyclone.settings.errorCodes.netBrokenThreshold;
    }

    /**
     * Only 0, 1000008 and 1100005 count as non-errors; every other value, including negatives, is
     * an error.
     */
    private static boolean isError(int errorCode) {
        return !ConditionUtils.isAny(Integer.valueOf(errorCode), 0, 1000008, 1100005);
    }

    /**
     * Transport groups are checked before the HTTP status, and errorCode before retCode. Example:
     * with errorCode 0 and retCode 0, a status of 304 yields 0 while 500 yields 2, provided no
     * settings list or threshold matches 0.
     */
    public static final int formatToFeedback(CommonResponse response) {
        if (isConnectError(response.errorCode)) {
            return 4;
        }
        if (isWnsError(response.errorCode)) {
            return 3;
        }
        if (isNetBroken(response.errorCode)) {
            return 2;
        }
        if (!isSuccessStatus(response.statusCode)) {
            return 2;
        }
        if (isError(response.errorCode)) {
            return 1;
        }
        if (isError(response.getRetCode())) {
            return 1;
        }
        return 0;
    }

    /**
     * A processResult of 1 alone triggers a retry only for a cmd 200 request whose retCode is
     * negative.
     */
    public static final boolean needRetry(Request request, CommonResponse response) {
        int processResult = response.processResult;
        if (ConditionUtils.isAny(Integer.valueOf(processResult), 3, 2)) {
            return true;
        }
        return request.requestInfo.cmd == 200 && ConditionUtils.isAny(Integer.valueOf(processResult), 1) && response.getRetCode() < 0;
    }

    /**
     * Any 2xx status, plus 304, counts as success.
     */
    public static final boolean isSuccessStatus(int statusCode) {
        return (200 <= statusCode && 300 > statusCode) || 304 == statusCode;
    }
}
