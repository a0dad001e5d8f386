/*
 * Receives the OPPO SDK registration result and forwards a non-empty registration id to
 * PushSender.sendToken with code 4.
 */
package com.tencent.component.thirdpartypush.oppo;

import android.text.TextUtils;

import com.tencent.component.thirdpartypush.PushSender;
import com.tencent.component.thirdpartypush.device.LogUtil;

public final class OppoPushCallback implements com.heytap.mcssdk.callback.ICallBackResultService {
    private final String TAG = "OppoPushCallback";

    @Override
    public final void onRegister(int responseCode, String registerID) {
        LogUtil.d(TAG, "onRegister >>> code=" + responseCode + ", token=" + registerID, null);
        // Failures reach this method with a null id, such as the (-2, null) call from
        // OppoPushManager, so they are logged and dropped.
        if (TextUtils.isEmpty(registerID)) {
            LogUtil.w(TAG, "token is empty", null);
            return;
        }

        PushSender.sendToken(registerID, 4);
    }
}
