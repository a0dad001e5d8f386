/*
 * On its own thread, deletes the device's HMS push token for the app id read from the manifest
 * meta-data "HUAWEI_APP_ID".
 */
package com.tencent.component.thirdpartypush.huaweipush;

import android.content.Context;

import com.huawei.hms.aaid.HmsInstanceId;
import com.tencent.component.thirdpartypush.PushGlobal;
import com.tencent.component.thirdpartypush.device.LogUtil;
import com.tencent.component.thirdpartypush.device.MetaDataReader;

public final class HuaweiDeleteTokenThread extends Thread {
    @Override
    public final void run() {
        try {
            Context context = PushGlobal.getContext();
            String appId = MetaDataReader.getMetaString(context, "HUAWEI_APP_ID", "");
            HmsInstanceId.getInstance(context).deleteToken(appId, "HCM");
        } catch (Exception e) {
            // Exceptions are only logged, so the thread ends quietly.
            LogUtil.e("HWPush", "deleteToken failed.", e);
        }

    }
}
