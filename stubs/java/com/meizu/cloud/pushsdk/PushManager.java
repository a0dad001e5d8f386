// Stands in for the Meizu push SDK's PushManager (not served). This machine has no Meizu push
// service: there is no stored push id, and a register request gets no answer.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static String getPushId(Context context) {
        return null;
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
