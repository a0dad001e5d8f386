/*
 * Receives HMS push service callbacks: a new non-empty token is forwarded to PushSender.sendToken
 * with code 2, while a received data message is only logged and handed to the superclass.
 */
package com.tencent.component.thirdpartypush.huaweipush;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.tencent.component.thirdpartypush.PushSender;
import com.tencent.component.thirdpartypush.device.LogUtil;

public class HmsMessageServiceImpl extends HmsMessageService {
    @Override
    public void onNewToken(String token) {
        LogUtil.i("HmsMessageServiceImpl", "onNewToken: ", null);
        super.onNewToken(token);
        // Null or empty tokens are dropped, so nothing empty is sent on.
        if (!TextUtils.isEmpty(token)) {
            PushSender.sendToken(token, 2);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtil.i("HmsMessageServiceImpl", "onMessageReceived: ", null);
        super.onMessageReceived(remoteMessage);
    }
}
