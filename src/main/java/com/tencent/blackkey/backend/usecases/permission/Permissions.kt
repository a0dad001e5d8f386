package com.tencent.blackkey.backend.usecases.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.tencent.blackkey.backend.frameworks.permission.model.PermissionSpec

/**
 * The permissions the app can't run without, and which of a list the app doesn't hold.
 */
object Permissions {
    @JvmField
    val requiredPermissions: List<PermissionSpec> = listOf(
            PermissionSpec(Manifest.permission.INTERNET),
            PermissionSpec(Manifest.permission.ACCESS_NETWORK_STATE)
    )

    @JvmStatic
    fun getDeniedPermissions(context: Context, permissions: List<String>): List<String> =
            permissions.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
}
