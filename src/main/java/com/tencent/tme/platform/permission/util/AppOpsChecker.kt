package com.tencent.tme.platform.permission.util

import android.app.AppOpsManager
import android.content.Context
import android.os.Process

/**
 * Checks an app op the platform keeps hidden (named by its AppOpsManager constant, such as
 * "OP_SYSTEM_ALERT_WINDOW") for this app; only MODE_ALLOWED counts as granted.
 */
object AppOpsChecker {
    fun checkOp(context: Context, opName: String): Boolean {
        val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val op = AppOpsManager::class.java.getDeclaredField(opName).getInt(null)
        val method = AppOpsManager::class.java.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String::class.java)
        return method.invoke(manager, op, Process.myUid(), context.packageName) as Int == AppOpsManager.MODE_ALLOWED
    }
}
