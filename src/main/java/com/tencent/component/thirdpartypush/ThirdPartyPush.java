/*
 * Picks one vendor push service for the current device and starts it, or shuts registrations down.
 * initPush tests Xiaomi, Huawei, OPPO, vivo and Meizu in that order, stops at the first match and
 * returns that vendor's code (1, 2, 4, 8 or 16), or 0 when none matches. uninitPush instead tests
 * the first four vendors independently. Device checks come from ModelHelper, keys come from
 * manifest metadata through MetaDataReader, and a token that is already known goes out through
 * PushSender. PushGlobal.init must have run before either method.
 */
package com.tencent.component.thirdpartypush;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.tencent.component.thirdpartypush.device.LogUtil;
import com.tencent.component.thirdpartypush.device.MetaDataReader;
import com.tencent.component.thirdpartypush.device.ModelHelper;
import com.tencent.component.thirdpartypush.huaweipush.HuaweiGetTokenTask;
import com.tencent.component.thirdpartypush.huaweipush.HuaweiDeleteTokenThread;
import com.tencent.component.thirdpartypush.mipush.MiPushManager;
import com.tencent.component.thirdpartypush.oppo.OppoPushManager;
import com.tencent.component.thirdpartypush.vivo.TurnOffListener;
import com.tencent.component.thirdpartypush.vivo.TurnOnListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public final class ThirdPartyPush {

  /**
   * When true, initPush logs the Xiaomi app id and key at debug level.
   */
  public static boolean DEBUG = false;

  /**
   * 按机型依次尝试初始化小米、华为、OPPO、vivo、魅族推送，返回所用的推送类型，都不支持时返回 0
   */
  public static int initPush() {
    // 小米推送
    if (ModelHelper.isXiaoMi()) {
      if (!ModelHelper.isXiaoMi()) {
        LogUtil.w("ThirdPartyPush", "Lib not loaded or not xiaomi device, ignore init miui push", null);
      } else {
        LogUtil.i("ThirdPartyPush", "init miui push", null);
        Context context = PushGlobal.getContext();
        // Both values default to empty. If either one is missing, only a warning is logged and no
        // registration happens.
        String appId = MetaDataReader.getMetaString(context, "MIUI_APP_ID", "");
        String appKey = MetaDataReader.getMetaString(context, "MIUI_APP_KEY", "");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
          LogUtil.w("MiPush", String.format("can not get app id or app key [%s, %s]", appId, appKey), null);
        } else {
          if (DEBUG) {
            LogUtil.d("MiPush", String.format("init miui push [%s, %s]", appId, appKey), null);
          }
          Logger.setLogger(PushGlobal.getContext(), new MiPushManager.MiLogger());
          // 去掉元数据值的首字符后使用
          MiPushClient.registerPush(context, appId.substring(1), "" + appKey.substring(1));
          LogUtil.i("MiPush", "init end", null);
        }
      }
      // This return is reached even when registration was skipped, so a device that matches Xiaomi
      // never falls through to a later vendor.
      return 1;
    } else {
      LogUtil.i("ThirdPartyPush", "init >>> xiaomi push unsupported, skip", null);
    }
    // 华为推送
    if (ModelHelper.isHuaWei()) {
      if (!ModelHelper.isHuaWei()) {
        LogUtil.w("ThirdPartyPush", "Lib not loaded or not huawei device, ignore init huawei push", null);
      } else {
        LogUtil.i("ThirdPartyPush", "init huawei push", null);
        Context context = PushGlobal.getContext();
        HmsInstanceId instance = HmsInstanceId.getInstance(context);
        // The token request runs on a new thread, so initPush returns 2 before any token exists.
        new Thread(new HuaweiGetTokenTask(context, instance)).start();
        LogUtil.i("HWPush", "init end", null);
      }
      return 2;
    } else {
      LogUtil.i("ThirdPartyPush", "init >>> huawei push unsupported, skip", null);
    }
    //OPPO push
    if (ModelHelper.isOppo()) {
      LogUtil.i("ThirdPartyPush", "init oppo push", null);
      // An OPPO match comes from the OPPO SDK's own support check, not from the manufacturer
      // string.
      OppoPushManager.init();
      return 4;
    }else {
      LogUtil.i("ThirdPartyPush", "init >>> oppo push unsupported, skip", null);
    }
    // vivo push
    if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
      LogUtil.i("ThirdPartyPush", "init vivo push", null);
      PushClient vpvtp = PushClient.getInstance(PushGlobal.getContext());
      vpvtp.initialize();
      // A failing manifest check is only logged, and push is still turned on afterwards.
      try {
        vpvtp.checkManifest();
      } catch (Exception e) {
        LogUtil.i("VivoPushVendor", "init >>> checkManifest, " + e.getClass().getSimpleName(), e);
      }
      vpvtp.turnOnPush(new TurnOnListener(vpvtp));
      return 8;
    } else {
      LogUtil.i("ThirdPartyPush", "init >>> vivo push unsupported, skip", null);
    }
    // Meizu push
    if (MzSystemUtils.isBrandMeizu(PushGlobal.getContext())) {
      LogUtil.i("ThirdPartyPush", "init meizu push", null);
      Context context = PushGlobal.getContext();
      if (MzSystemUtils.isBrandMeizu(context)) {
        // If the Meizu SDK already holds a push id, it is sent to the app at once as a type 16
        // token. Otherwise register is called with the MEIZU_APP_ID and MEIZU_APP_KEY metadata,
        // each defaulting to empty.
        String meizuId = PushManager.getPushId(context);
        if (TextUtils.isEmpty(meizuId)) {
          PushManager.register(context, MetaDataReader.getMetaString(context, "MEIZU_APP_ID", ""),
              MetaDataReader.getMetaString(context, "MEIZU_APP_KEY", ""));
        } else {
          PushSender.sendToken(meizuId, 16);
        }
      }
      return 16;
    } else {
      LogUtil.i("ThirdPartyPush", "init >>> meizu push unsupported, skip", null);
    }
    // 0 means no vendor matched and no push service was started.
    return 0;
  }

  public static void uninitPush() {
    // None of the vendor blocks below returns early, so a device that matches several checks is
    // unregistered from all of them.
    if (ModelHelper.isXiaoMi()) {
      if (!ModelHelper.isXiaoMi()) {
        LogUtil.w("ThirdPartyPush", "Lib not loaded or not xiaomi device, ignore uninit miui push", null);
      } else {
        LogUtil.i("ThirdPartyPush", "uninit miui push", null);
        MiPushClient.unregisterPush(PushGlobal.getContext());
        LogUtil.i("MiPush", "uninit end", null);
      }
    } else {
      LogUtil.i("ThirdPartyPush", "uninit >>>xiaomi push unsupported, skip", null);
    }
    if (ModelHelper.isHuaWei()) {
      if (!ModelHelper.isHuaWei()) {
        LogUtil.w("ThirdPartyPush", "Lib not loaded or not huawei device, ignore uninit huawei push", null);
      } else {
        LogUtil.i("ThirdPartyPush", "uninit huawei push", null);
        // Token deletion runs on its own thread, so uninitPush returns before the deletion
        // finishes.
        new HuaweiDeleteTokenThread().start();
      }
    } else {
      LogUtil.i("ThirdPartyPush", "uninit >>>huawei push unsupported, skip", null);
    }
    if (ModelHelper.isOppo()) {
      LogUtil.i("ThirdPartyPush", "uninit oppo push", null);
      OppoPushManager.unregister();
    }else {
      LogUtil.i("ThirdPartyPush", "uninit >>>oppo push unsupported, skip", null);
    }
    if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
      PushClient vpvtp = PushClient.getInstance(PushGlobal.getContext());
      vpvtp.turnOnPush(new TurnOffListener());
    } else {
      LogUtil.i("ThirdPartyPush", "uninit >>>vivo push unsupported, skip", null);
    }
  }
}
