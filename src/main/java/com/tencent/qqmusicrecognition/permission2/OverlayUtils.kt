/*
 * Reports whether the app may draw overlay windows, choosing a check by API level: below 19 it
 * assumes yes, from 19 to 22 it calls the app-ops check through reflection, from 26 it combines
 * the overlay setting with the app-ops mode, and from 23 to 25 it reads the overlay setting alone.
 */
package com.tencent.qqmusicrecognition.permission2

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.os.Build
import android.provider.Settings
import com.tencent.blackkey.common.log.Logger

object OverlayUtils {
   const val TAG = "OverlayUtils"
   private const val APP_OPS_CLASS = "android.app.AppOpsManager"
   private const val APP_OPS_MODE_ALLOWED_FIELD = "MODE_ALLOWED"
   private const val APP_OPS_OP_CODE = 24
   private const val CONTEXT_CLASS = "android.content.Context"
   private const val CONTEXT_SERVICE_FILED = "APP_OPS_SERVICE"
   private const val METHOD_NAME = "checkOp"

   fun checkFloatPermission(context: Context): Boolean {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // VERSION.SDK_INT < 19
         return true
      }
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // VERSION.SDK_INT < 23
         // Any reflection failure, such as a missing field or method or a failed cast, falls into
         // the catch and yields false.
         try {
            val contextClass = Class.forName(CONTEXT_CLASS)
            val serviceField = contextClass.getDeclaredField(CONTEXT_SERVICE_FILED).apply {
               isAccessible = true
            }
            // The field is static, so the Class argument only fills the receiver slot; a
            // non-String value returns false at once.
            val serviceFieldName = serviceField.get(contextClass) as? String ?: return false
            val systemService = contextClass.getMethod("getSystemService", String::class.java)
               .invoke(context, serviceFieldName)
            val appOpsClass = Class.forName(APP_OPS_CLASS)
            val appOpsMode = appOpsClass.getDeclaredField(APP_OPS_MODE_ALLOWED_FIELD).apply {
               isAccessible = true
            }
            val checkOpMethod = appOpsClass.getMethod(
               METHOD_NAME,
               Int::class.java,
               Int::class.java,
               String::class.java
            )
            val invoke = checkOpMethod.invoke(
               systemService,
               APP_OPS_OP_CODE,
               Binder.getCallingUid(),
               context.packageName
            ) as Int
            // True only when the returned mode equals the static MODE_ALLOWED value read from the
            // same class.
            return !(invoke != appOpsMode.getInt(appOpsClass))
         } catch (e: java.lang.Exception) {
            Logger.e(
               TAG, "[checkFloatPermission] exception in accessing float window permission in 6.0 ", e
            )
         }
         return false
      }

      if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
         //此方法为android 8的调用
         val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
         // checkOpNoThrow returns a mode instead of throwing, checked against this process's own
         // uid.
         val mode = appOpsManager.checkOpNoThrow(
             AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
             android.os.Process.myUid(),
             context.packageName
         )
         // Both branches need canDrawOverlays, then the mode must be MODE_ALLOWED or MODE_IGNORED,
         // so any other mode gives false.
         return Settings.canDrawOverlays(context) && mode == AppOpsManager.MODE_ALLOWED ||
                 Settings.canDrawOverlays(context) && mode == AppOpsManager.MODE_IGNORED
      }
      else {
         return Settings.canDrawOverlays(context)
      }
   }
}
