/*
 * Runs runtime permission checks and requests and reports the outcome through optional callbacks.
 * If the permissions already pass the check, only granted is called. Otherwise the
 * PermissionManager from modularContext makes the request, which is tied to the activity's
 * lifecycle. On completion granted runs; on error each permission is passed to denyOnce or
 * denyAlways. The audio helper runs this flow for RECORD_AUDIO.
 */
package com.tencent.qqmusicrecognition.songinfo

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.common.frameworks.runtime.modularContext
import com.tencent.tme.platform.permission.PermissionManager
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

private const val TAG = "PermissionExt"

/**
 * Puts all requested permissions into one PermissionGroup, so a single requestPermissions call
 * covers them.
 */
private fun PermissionManager.requestStandard(
    activity: FragmentActivity,
    vararg permissions: String
): Completable = requestPermissions(
    activity,
    PermissionManager.PermissionGroup(
        "",
        PermissionManager.Simple(*permissions)
    )
)


fun permissionGranted(context: Context, vararg permissions: String): Boolean =
    PermissionManager.Simple(*permissions).isGranted(context)

fun FragmentActivity.requestPermissionPro(
    permissions: List<String>,
    denyOnce: ((String) -> Unit)? = null,
    denyAlways: ((String) -> Unit)? = null,
    granted: (() -> Unit)? = null
) {
    // When the check passes, no request is made and granted runs synchronously on the caller's
    // thread.
    if (permissionGranted(this, *permissions.toTypedArray())) {
        granted?.invoke()
        return
    }

    // The request is disposed together with the activity.
    modularContext()
        .getManager(PermissionManager::class.java)
        .requestStandard(this, *permissions.toTypedArray())
        .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
        .subscribe(Action {
            Logger.i(TAG, "[requestPermissionPro] success")
            granted?.invoke()
        }, Consumer<Throwable> { e ->
            Logger.e(TAG, "[requestPermissionPro] exception: ", e)
            // Each listed permission is classified, including ones the user may have just
            // accepted. A true rationale result means a plain denial, so denyOnce runs. A false
            // result is treated as a permanent denial, so denyAlways runs.
            permissions.forEach {
                // Below API 23 neither deny callback fires, so the error is only logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(it)) {
                        denyOnce?.invoke(it)
                    } else {
                        denyAlways?.invoke(it)
                    }
                }
            }
        })
}


fun FragmentActivity.ensureAudioPermission(
    denyOnce: ((String) -> Unit)? = null,
    denyAlways: ((String) -> Unit)? = null,
    granted: (() -> Unit)? = null
) {
    requestPermissionPro(
        permissions = listOf(Manifest.permission.RECORD_AUDIO),
        denyOnce = denyOnce,
        denyAlways = denyAlways,
        granted = granted
    )
}
