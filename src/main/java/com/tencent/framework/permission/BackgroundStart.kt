/*
 * Reports and requests the permission to start activities from the background, with the check
 * chosen by ROM type. One ROM is checked through a reflected app-ops method with a custom op code,
 * another through a row in a vendor content provider, and every other ROM counts as granted.
 * request sends a settings intent from PermissionSettingHelper through the Requester, and
 * createGuide delegates to the context's config, so the object keeps no state of its own.
 */
package com.tencent.framework.permission

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.net.Uri
import android.os.Process
import android.view.View
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.common.utils.RomUtils
import com.tencent.tme.platform.permission.IPermission
import com.tencent.tme.platform.permission.PermissionSettingHelper
import com.tencent.tme.platform.permission.Requester
import com.tencent.tme.platform.permission.util.ContextConfigKt
import io.reactivex.Single

object BackgroundStart : IPermission {
    override val name = "BackgroundStart"

    override val requireApi: Int = 1
    override fun granted(context: Context): Boolean {
        when (RomUtils.getRomType()) {
            RomUtils.RomType.Xiaomi -> {
                val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                try {
                    // 小米自定义的后台启动 op
                    val op = 10021
                    // The int-op overload of checkOpNoThrow is looked up by reflection; a missing
                    // method or a failed invoke is caught below, and this branch then returns
                    // false instead of throwing.
                    val method = ops.javaClass.getMethod(
                            "checkOpNoThrow",
                            Integer.TYPE,
                            Integer.TYPE,
                            String::class.java
                    )
                    val result = method.invoke(ops, op, Process.myUid(), context.packageName) as Int
                    // Only MODE_ALLOWED counts, so MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all
                    // give false.
                    return result == AppOpsManager.MODE_ALLOWED
                } catch (e: Exception) {
                    Logger.e(name, "[granted] not support", e)
                }
                return false
            }
            RomUtils.RomType.Vivo -> {
                val pkgName = context.packageName
                val uri =
                    Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity")
                val selection = "pkgname = ?"
                val selectionArgs = arrayOf(pkgName)
                // currentstate 为 0 表示已允许
                val isOpen: Int = try {
                    // A thrown error, a null cursor or an empty result all fall back to 1, which
                    // the final check reads as not allowed.
                    val cursor = context.contentResolver.query(uri, null, selection, selectionArgs, null)
                    if (cursor != null) {
                        val result = try {
                            if (cursor.moveToFirst()) {
                                Logger.i(name, "[granted] target found")
                                // Only the first matching row's currentstate is read.
                                cursor.getInt(cursor.getColumnIndex("currentstate"))
                            } else {
                                Logger.i(name, "[granted] no target")
                                1
                            }
                        } finally {
                            // The finally closes the cursor even when reading the column throws.
                            cursor.close()
                        }
                        result
                    } else {
                        Logger.i(name, "[granted] cursor null")
                        1
                    }
                } catch (e: Throwable) {
                    Logger.e(name, "[granted] exception: ", e)
                    1
                }

                return isOpen == 0
            }
            else -> return true
        }
    }

    /**
     * The emitted Boolean is whatever requester.requestIntent produces; granted is not consulted
     * here.
     */
    override fun request(context: Activity, requester: Requester): Single<Boolean> = requester.requestIntent(
            PermissionSettingHelper.INSTANCE.getPermissionSettingIntentOrDetail(context))

    override fun createGuide(context: Context, onDismiss: () -> Unit): View? = ContextConfigKt.getConfig(context).createGuide(context, this, onDismiss)

}
