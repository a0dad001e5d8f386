/*
 * Wraps push payloads and registration tokens in an Intent on PushGlobal's push action, limited to
 * the app's own package, and hands it to dispatch. Both public methods need PushGlobal.init to
 * have run first.
 */
package com.tencent.component.thirdpartypush;

import android.content.Intent;

import com.tencent.component.thirdpartypush.device.LogUtil;

public final class PushSender {

  /**
   * 将 push 数据通过内部 Intent 派发
   */
  public static void sendPush(String data, int pushType, boolean showNotify) {
    Intent tip = new Intent(PushGlobal.getPushAction());
    tip.setPackage(PushGlobal.getContext().getPackageName());
    // Event code 2 marks a payload, while sendToken uses 1. The push.type value carries the vendor
    // bit code that ThirdPartyPush.initPush returns.
    tip.putExtra("push.event", 2);
    tip.putExtra("push.type", pushType);
    tip.putExtra("push.data", data);
    tip.putExtra("push.display", showNotify);
    dispatch(tip);
    LogUtil.i("PushNotify", "send push: " + System.currentTimeMillis(), null);
  }

  public static void sendToken(String token, int pushType) {
    Intent tip = new Intent(PushGlobal.getPushAction());
    tip.setPackage(PushGlobal.getContext().getPackageName());
    tip.putExtra("push.event", 1);
    tip.putExtra("push.type", pushType);
    tip.putExtra("push.data", token);
    dispatch(tip);
    LogUtil.i("PushNotify", "send token: " + System.currentTimeMillis(), null);
  }

  private static void dispatch(Intent intent) {
    // When initialized, the intent goes out as a broadcast. Otherwise it starts a service, which
    // Android can refuse with IllegalStateException while the app is in the background; the intent
    // is then logged and dropped.
    if (PushGlobal.isInitialized()) {
      PushGlobal.getContext().sendBroadcast(intent);
    } else {
      try {
        PushGlobal.getContext().startService(intent);
      } catch (IllegalStateException e) {
        LogUtil.w("PushNotify", "cannot startService for intent " + intent, e);
      }
    }
  }
}
