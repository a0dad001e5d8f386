/*
 * Starts and stops OPPO push registration by setting fields on the shared
 * com.heytap.mcssdk.PushManager singleton directly. init checks device support and reads
 * OPPO_APP_ID and OPPO_APP_KEY from meta-data. It then reports a push_register statistic, stores
 * the credentials, application context and an OppoPushCallback on the singleton, and starts the
 * register command. unregister needs the context that init stored, so it must be called after
 * init.
 */
package com.tencent.component.thirdpartypush.oppo;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.thirdpartypush.PushGlobal;
import com.tencent.component.thirdpartypush.ThirdPartyPush;
import com.tencent.component.thirdpartypush.device.LogUtil;
import com.tencent.component.thirdpartypush.device.MetaDataReader;

import java.util.LinkedList;

public final class OppoPushManager {
    /**
     * init sets this to true after the register attempt, even when that attempt failed inside the
     * inner try.
     */
    private static volatile boolean sInitialized = false;

    public static void init() {
        Context context = PushGlobal.getContext();

        boolean result = com.heytap.mcssdk.PushManager.isSupportPush(context);
        if (!result) {
            LogUtil.d("OppoPushManager", String.format("device not support oppo push"), null);
            return;
        }

        String appId = MetaDataReader.getMetaString(context, "OPPO_APP_ID", "");
        String appKey = MetaDataReader.getMetaString(context, "OPPO_APP_KEY", "");
        // Both values are required; a missing meta-data key yields the empty default and ends init
        // here.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LogUtil.w("OppoPushManager", String.format("can not get app id or app key [%s, %s]", appId, appKey), null);
            return;
        }

        if (ThirdPartyPush.DEBUG) {
            LogUtil.d("OppoPushManager", String.format("init oppo push [%s, %s]", appId, appKey), null);
        }

        try {
            com.heytap.mcssdk.PushManager pushManager = com.heytap.mcssdk.PushManager.getInstance();
            String appSecret = "" + appKey;
            OppoPushCallback callback = new OppoPushCallback();
            try {
                if (context == null) {
                    throw new IllegalArgumentException("context is null !");
                }
                com.heytap.mcssdk.mode.StatisticMessage registerStat = new com.heytap.mcssdk.mode.StatisticMessage(context.getPackageName(), "push_register", null);
                LinkedList stats = new LinkedList<>();
                stats.add(registerStat);
                LinkedList statsToReport = new LinkedList<>();
                statsToReport.addAll(stats);
                com.heytap.mcssdk.utils.LogUtil.d("isSupportStatisticByMcs:" + com.heytap.mcssdk.utils.StatUtil.isSupportStatisticByMcs(context)
                        + ",list size:" + statsToReport.size());
                // The statistic is reported only when the list is non-empty and statistics are
                // supported; an exception while reporting skips registration through the catch
                // below.
                if (statsToReport.size() > 0 && com.heytap.mcssdk.utils.StatUtil.isSupportStatisticByMcs(context)) {
                    com.heytap.mcssdk.utils.StatUtil.statisticMessage(context, statsToReport);
                }
                if (!com.heytap.mcssdk.PushManager.isSupportPush(context)) {
                    throw new IllegalArgumentException("the phone is not support push!");
                }
                pushManager.mAppKey = appId;
                pushManager.mAppSecret = appSecret;
                pushManager.mContext = context.getApplicationContext();
                // The fields are written only after both support checks pass, so an unsupported
                // device leaves the singleton unchanged.
                pushManager.mPushCallback = callback;
                // register command
                pushManager.startMcsService(12289, null);
            } catch (Exception e) {
                // Any failure is reported as code -2 with a null id, which OppoPushCallback drops.
                // If the failure happens before the callback is stored, only a callback left on
                // the singleton by an earlier call is notified.
                if (pushManager.mPushCallback != null) {
                    pushManager.mPushCallback.onRegister(-2, null);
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
        // On devices without OPPO push support, this returns early without logging.
        if (!com.heytap.mcssdk.PushManager.isSupportPush(PushGlobal.getContext())) {
            return;
        }

        try {
            com.heytap.mcssdk.PushManager pushManager = com.heytap.mcssdk.PushManager.getInstance();
            try {
                // mContext is set only by init, so an earlier unregister throws here and the inner
                // catch swallows the exception.
                if (pushManager.mContext == null) {
                    throw new IllegalArgumentException("please call the register first!");
                }
                // unregister command
                pushManager.startMcsService(12290, null);
            } catch (Exception e) {
                // failures while unregistering are ignored
            }
        } catch (IllegalArgumentException e) {
            LogUtil.i("OppoPushManager", "can not unregister, maybe haven't get registerId", e);
        }
        LogUtil.i("OppoPushManager", "uninit end", null);
    }
}
