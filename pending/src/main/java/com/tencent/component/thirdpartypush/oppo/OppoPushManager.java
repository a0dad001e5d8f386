package com.tencent.component.thirdpartypush.oppo;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.thirdpartypush.PushGlobal;
import com.tencent.component.thirdpartypush.ThirdPartyPush;
import com.tencent.component.thirdpartypush.device.LogUtil;
import com.tencent.component.thirdpartypush.device.MetaDataReader;

import java.util.LinkedList;

public final class OppoPushManager {
    private static volatile boolean sInitialized = false;

    public static void init() {
        Context context = PushGlobal.getContext();

        boolean result = com.heytap.mcssdk.a_2.al(context);
        if (!result) {
            LogUtil.d("OppoPushManager", String.format("device not support oppo push"), null);
            return;
        }

        String appId = MetaDataReader.getString(context, "OPPO_APP_ID", "");
        String appKey = MetaDataReader.getString(context, "OPPO_APP_KEY", "");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LogUtil.w("OppoPushManager", String.format("can not get app id or app key [%s, %s]", appId, appKey), null);
            return;
        }

        if (ThirdPartyPush.DEBUG) {
            LogUtil.d("OppoPushManager", String.format("init oppo push [%s, %s]", appId, appKey), null);
        }

        try {
            com.heytap.mcssdk.a_2 pushManager = com.heytap.mcssdk.a_2.yU();
            String appSecret = "" + appKey;
            OppoPushCallback callback = new OppoPushCallback();
            try {
                if (context == null) {
                    throw new IllegalArgumentException("context is null !");
                }
                com.heytap.mcssdk.d.d_2 registerStat = new com.heytap.mcssdk.d.d_2(context.getPackageName(), "push_register", null);
                LinkedList stats = new LinkedList<>();
                stats.add(registerStat);
                LinkedList statsToReport = new LinkedList<>();
                statsToReport.addAll(stats);
                com.heytap.mcssdk.e.b_2.d("isSupportStatisticByMcs:" + com.heytap.mcssdk.e.c_2.am(context)
                        + ",list size:" + statsToReport.size());
                if (statsToReport.size() > 0 && com.heytap.mcssdk.e.c_2.am(context)) {
                    com.heytap.mcssdk.e.c_2.b(context, statsToReport);
                }
                if (!com.heytap.mcssdk.a_2.al(context)) {
                    throw new IllegalArgumentException("the phone is not support push!");
                }
                pushManager.mAppKey = appId;
                pushManager.bxQ = appSecret;
                pushManager.mContext = context.getApplicationContext();
                pushManager.bxS = callback;
                // register command
                pushManager.a(12289, null);
            } catch (Exception e) {
                if (pushManager.bxS != null) {
                    pushManager.bxS.d(-2, null);
                }
            }
            sInitialized = true;
        } catch (SecurityException e) {
            // for some broken system version
            LogUtil.w("OppoPushManager", "broken oppo system version, ignore", e);
        }
        LogUtil.i("OppoPushManager", "init end", null);
    }

    public static void unregister() {
        if (!com.heytap.mcssdk.a_2.al(PushGlobal.getContext())) {
            return;
        }

        try {
            com.heytap.mcssdk.a_2 pushManager = com.heytap.mcssdk.a_2.yU();
            try {
                if (pushManager.mContext == null) {
                    throw new IllegalArgumentException("please call the register first!");
                }
                // unregister command
                pushManager.a(12290, null);
            } catch (Exception e) {
                // failures while unregistering are ignored
            }
        } catch (IllegalArgumentException e) {
            LogUtil.i("OppoPushManager", "can not unregister, maybe haven't get registerId", e);
        }
        LogUtil.i("OppoPushManager", "uninit end", null);
    }
}
