package com.tencent.qqmusicrecognition.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.tencent.framework.permission.PermissionManager

/**
 * The permissions the app's links and pages ask for through the permission manager.
 */
object AppPermissions {

    /** Drawing over other apps, for the float window. */
    object FloatWindow : PermissionManager.Permission {
        override fun granted(context: Context): Boolean =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

        override fun settingsIntent(context: Context): Intent =
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
    }
}
