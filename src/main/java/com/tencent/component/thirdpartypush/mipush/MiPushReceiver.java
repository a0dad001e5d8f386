/*
 * Receives Xiaomi push SDK callbacks. A clicked notification's content goes to PushSender.sendPush
 * with code 1. A successful register command result sends its first argument as the token to
 * PushSender.sendToken with code 1.
 */
package com.tencent.component.thirdpartypush.mipush;

import android.content.Context;

import com.tencent.component.thirdpartypush.PushSender;
import com.tencent.component.thirdpartypush.device.LogUtil;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {
    public static final String TAG = "MiPush:Receiver";


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageClicked(context, miPushMessage);
        String content = miPushMessage.getContent();
        LogUtil.d(TAG, String.format("[push data]%s", content), null);
        PushSender.sendPush(content, 1, true);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        LogUtil.d(TAG, String.format("[onReceiveRegisterResult][command: %s][reason: %s][args: %s]", command, message.getReason(), arguments), null);
        String content = null;
        // Only a 'register' command with result code 0 produces a token; other commands and failed
        // results are logged and dropped.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                // With a null or empty argument list the token stays null, and it is still passed
                // to sendToken.
                if (arguments != null && arguments.size() > 0) {
                    content = arguments.get(0);
                }
                LogUtil.d(TAG, String.format("[onReceiveRegisterResult][registerMiPush: %s]", content), null);
                PushSender.sendToken(content, 1);
            }
        }
    }


}
