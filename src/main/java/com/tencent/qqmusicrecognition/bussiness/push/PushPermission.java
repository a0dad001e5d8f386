/*
 * Decides whether to prompt the user to enable push notifications, based on two persisted integer
 * counters: successful recognitions and how many times the prompt has been shown. Callers invoke
 * recordSuccess after each success, and showRequestNotificationPermissionDialogIfNeed checks both
 * counters before asking PushManager2 to show the prompt.
 */
package com.tencent.qqmusicrecognition.bussiness.push;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.qqmusicrecognition.preference.MainSpDelegate;
import com.tencent.tme.platform.push.contracts.PushManager2;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class PushPermission {
   /**
    * Property references used as delegate keys: index 0 is successCount, index 1 is showTimes.
    */
   static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(PushPermission.class, "successCount", "getSuccessCount()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(PushPermission.class, "showTimes", "getShowTimes()I", 0))};
   public static final PushPermission INSTANCE = new PushPermission();
   /**
    * Persisted under the given key, defaulting to 0 when unset.
    */
   private static final MainSpDelegate successCountDelegate = new MainSpDelegate("key_recognize_count_for_push", Integer.valueOf(0));
   private static final MainSpDelegate showTimesDelegate = new MainSpDelegate("key_notification_dialog_show_times", Integer.valueOf(0));

   private PushPermission() {
   }

   /**
    * Requires showTimes below 3 and at least 3 unused successes: with showTimes 1, successCount 5
    * gives 5-3=2 and returns false, while 6 passes. The prompt thus needs 3, 6 and 9 successes for
    * its three showings.
    */
   public final boolean showRequestNotificationPermissionDialogIfNeed() {
      Logger.Companion.d("PushPermission", "successCount = " + getSuccessCount() + ", times = " + getShowTimes());
      if(getShowTimes() >= 3) {
         Logger.Companion.d("PushPermission", "show times over 3");
         return false;
      } else if(getSuccessCount() - getShowTimes() * 3 < 3) {
         // each dialog shown so far uses up 3 successful recognitions
         Logger.Companion.d("PushPermission", "\u6210\u529f\u6b21\u6570\u4e0d\u8db33\u6b21, successCount = " + getSuccessCount());
         return false;
      } else {
         boolean shown = false;
         try {
            // Any exception leaves shown false, so the show counter is not incremented.
            shown = PushManager2.checkAndNotifyPushSetting(AppContext.Companion.get().getManager(PushManager2.class), null, 1);
         } catch (Exception e) {
         }

         Logger.Companion.d("PushPermission", "checkAndNotifyPushSetting, show: " + shown);
         if(shown) {
            showTimesDelegate.setValue($$delegatedProperties[1], Integer.valueOf(getShowTimes() + 1));
         }

         return shown;
      }
   }

   /**
    * Synchronized so that concurrent recordSuccess calls do not lose each other's
    * read-and-increment.
    */
   public final synchronized void recordSuccess() {
      successCountDelegate.setValue($$delegatedProperties[0], Integer.valueOf(getSuccessCount() + 1));
   }

   private final int getSuccessCount() {
      return ((Number)successCountDelegate.getValue($$delegatedProperties[0])).intValue();
   }

   private final int getShowTimes() {
      return ((Number)showTimesDelegate.getValue($$delegatedProperties[1])).intValue();
   }
}
