// Stands in for the OPPO (HeyTap) push SDK's StatUtil (not served): usage events go to the phone's
// push service, which this machine does not have.
package com.heytap.mcssdk.utils;

import android.content.Context;

import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.mode.StatisticMessage;

import java.util.List;

public class StatUtil {
    public static boolean isSupportStatisticByMcs(Context context) {
        return PushManager.isSupportPush(context);
    }

    public static void statisticMessage(Context context, List<StatisticMessage> messages) {
        LogUtil.d("statisticMessage: no push service for " + messages.size() + " events");
    }
}
