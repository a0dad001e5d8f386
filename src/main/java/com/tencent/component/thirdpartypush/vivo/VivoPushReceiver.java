/*
 * Receives vivo push SDK events and relays them to PushSender under code 8, the same code
 * TurnOnListener uses. A clicked notification forwards its wns_payload parameter as a push, and a
 * new registration ID is forwarded as a token.
 */
package com.tencent.component.thirdpartypush.vivo;

import android.content.Context;

import com.tencent.component.thirdpartypush.PushSender;
import com.tencent.component.thirdpartypush.device.LogUtil;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {
    private static String TAG = "VivoPushReceiver";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        LogUtil.i(TAG, "onNotificationMessageClicked >>> title=" + message.getTitle(), null);

        Map<String, String> params = message.getParams();
        // Notifications with no params map, or without a wns_payload key, are only logged.
        if (params != null && params.containsKey("wns_payload")) {
            String msg = params.get("wns_payload");
            PushSender.sendPush(msg, 8, true);
        }
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        LogUtil.i(TAG, "onReceiveRegId >>> token=" + regId, null);
        // The ID is passed on without an empty check, unlike the path in TurnOnListener.
        PushSender.sendToken(regId, 8);
    }
}
