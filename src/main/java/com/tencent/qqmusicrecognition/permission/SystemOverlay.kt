package com.tencent.qqmusicrecognition.permission

import android.app.Activity
import android.content.Context
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.modular.MusicContext
import com.tencent.tme.platform.permission.PermissionManager

/**
 * The overlay (floating window) permission as the pages ask it: whether it is granted, and the
 * request through the platform's permission manager.
 */
object SystemOverlay {
    fun granted(context: Context): Boolean = RomPermission.SystemOverlay.granted(context)

    fun request(activity: Activity) {
        val fragmentActivity = activity as? androidx.fragment.app.FragmentActivity ?: return
        MusicContext.get().getManager(PermissionManager::class.java)
            .request(fragmentActivity, PermissionManager.PermissionGroup("悬浮窗", RomPermission.SystemOverlay))
            .subscribe({}, { Logger.e("SystemOverlay", "[request] ", it) })
    }
}
