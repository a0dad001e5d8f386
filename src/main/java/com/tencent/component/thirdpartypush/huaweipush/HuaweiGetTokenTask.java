/*
 * Fetches the HMS push token for the app id from the AppGallery Connect config, on whatever thread
 * runs this task. A token that is not empty is handed to PushSender with the value 2.
 */
package com.tencent.component.thirdpartypush.huaweipush;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.tencent.component.thirdpartypush.PushSender;
import com.tencent.component.thirdpartypush.device.LogUtil;

public final class HuaweiGetTokenTask implements Runnable {
    final Context context;
    final HmsInstanceId instanceId;

    public HuaweiGetTokenTask(Context context, HmsInstanceId instanceId) {
        this.context = context;
        this.instanceId = instanceId;
    }

    @Override
    public final void run() {
        try {
            String appId = com.huawei.agconnect.config.AGConnectServicesConfig.fromContext(this.context).getString("client/app_id");
            String token = this.instanceId.getToken(appId, "HCM");
            LogUtil.i("HWPush", "getToken: " + token, null);
            // A null or empty token is skipped, not sent.
            if (!TextUtils.isEmpty(token)) {
                PushSender.sendToken(token, 2);
            }
        } catch (Exception e) {
            // Any failure, including the config lookup, is logged and the task ends without
            // sending.
            LogUtil.e("HWPush", "init error", e);
        }
    }
}
