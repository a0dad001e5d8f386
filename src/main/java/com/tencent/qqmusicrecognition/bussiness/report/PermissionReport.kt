package com.tencent.qqmusicrecognition.bussiness.report

import com.tencent.blackkey.platform.AppContext
import com.tencent.qqmusicrecognition.permission.PermissionRegistry
import com.tencent.qqmusicrecognition.preference.GoodGuidePrefs

/**
 * The states of the app's settings that the user changes in the settings page: each registered
 * permission (granted "1", else "0") and the copy-song-name switch.
 */
class PermissionReport : BaseReport("permission") {
    override val data: Map<String, String> = mutableMapOf<String, String>().apply {
        val context = AppContext.get().rootContext
        PermissionRegistry.getPermissions().forEach { (name, permission) ->
            put(name, if (permission.granted(context)) "1" else "0")
        }
        put("copy_song_name", if (GoodGuidePrefs.FirstFavoriteState.isCopySongNameEnabled()) "1" else "0")
    }
}
