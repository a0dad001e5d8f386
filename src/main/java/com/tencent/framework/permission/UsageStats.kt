/*
 * Checks and requests usage-stats access: granted asks AppOpsManager about the usage-stats op for
 * this app's uid and package, and request sends the system usage-access settings screen through
 * the Requester.
 */
package com.tencent.framework.permission

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.provider.Settings
import android.view.View
import com.tencent.tme.platform.permission.IPermission
import com.tencent.tme.platform.permission.Requester
import com.tencent.tme.platform.permission.util.ContextConfigKt
import io.reactivex.Single

object UsageStats : IPermission {
    override fun createGuide(context: Context, onDismiss: () -> Unit): View? = ContextConfigKt.getConfig(context).createGuide(context, this, onDismiss)

    override val name = "usage_stats"

    override fun granted(context: Context): Boolean {
        val manager = context.getSystemService("appops") as AppOpsManager
        // checkOpNoThrow reports a mode rather than throwing; any mode except MODE_ALLOWED,
        // MODE_DEFAULT included, gives false.
        val mode = manager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        return mode == AppOpsManager.MODE_ALLOWED
    }

    override fun request(context: Activity, requester: Requester): Single<Boolean> =
            requester.requestIntent(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))

    override val requireApi: Int
        get() = 1
}
