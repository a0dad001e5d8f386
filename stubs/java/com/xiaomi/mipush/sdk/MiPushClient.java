// Stands in for the Xiaomi push SDK's MiPushClient (not served). This machine has no Xiaomi push
// service: registering logs the request and no registration result ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush: no Xiaomi push service on this device, app " + context.getPackageName());
    }

    public static void unregisterPush(Context context) {
        Logger.log("unregisterPush: " + context.getPackageName());
    }
}
