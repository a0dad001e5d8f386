/*
 * Opens CameraActivity only after asking for camera and record-audio permissions. It reports the
 * outcome through an optional callback: true once the activity is started, false on a denial or on
 * a thrown error. Each call runs in its own coroutine scope on the main dispatcher, with a handler
 * that catches failures.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.extensions.ToastKt
import com.tencent.qqmusicrecognition.ext.permission.permissionPipeline
import com.tencent.qqmusicrecognition.util.AppResources
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

fun goScanCameraActivity(context: FragmentActivity, bundle: Bundle? = null, callback: ((Boolean) -> Unit)? = null) {
    // Catches any exception thrown inside the launched coroutine, logs it and reports false.
    val handler = CoroutineExceptionHandler { _, t ->
        Logger.e("CameraActivity", "jump CameraActivity failed", t)
        callback?.invoke(false)
    }
    // This scope is new on each call and is not tied to the activity's lifecycle. Main.immediate
    // runs the body at once when the call is already on the main thread.
    CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + handler).launch {
        // Both deny branches show the same toast and report false; only grantAction starts the
        // activity.
        context.permissionPipeline(listOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO"),
            denyOnceAction = { s ->
                Logger.i("CameraActivity", "[goScanCameraActivity] permission deny once, name $s")
                ToastKt.longToast(AppResources.getString(R.string.scan_permission_refused))
                callback?.invoke(false)
            },
            denyAlwaysAction = { s ->
                Logger.i("CameraActivity", "[goScanCameraActivity] permission deny always, name $s")
                ToastKt.longToast(AppResources.getString(R.string.scan_permission_refused))
                callback?.invoke(false)
            },
            grantAction = {
                val intent = Intent()
                intent.setClass(context, CameraActivity::class.java)
                if (bundle != null) {
                    // Copies the caller's extras into the intent so CameraActivity receives them.
                    intent.putExtras(bundle)
                }
                context.startActivity(intent)
                callback?.invoke(true)
            })
    }
}
