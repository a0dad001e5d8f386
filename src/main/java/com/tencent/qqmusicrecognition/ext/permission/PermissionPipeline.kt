package com.tencent.qqmusicrecognition.ext.permission

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.tencent.blackkey.common.utils.RouterFragment

private const val ROUTER_TAG = "permission_pipeline"
private const val REQUEST_CODE = 0x5C

/**
 * Asks for [permissions] that are not granted yet through the activity's router fragment, then runs
 * [grantAction] when all are granted, or the deny action of the first refused one: [denyOnceAction]
 * when it may be asked again, [denyAlwaysAction] when the user chose never to be asked.
 */
fun FragmentActivity.permissionPipeline(
    permissions: List<String>,
    denyOnceAction: (String) -> Unit,
    denyAlwaysAction: (String) -> Unit,
    grantAction: () -> Unit
) {
    val missing = permissions.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
    if (missing.isEmpty()) {
        grantAction()
        return
    }
    val fm = supportFragmentManager
    val router = fm.findFragmentByTag(ROUTER_TAG) as? RouterFragment
        ?: RouterFragment().also { fm.beginTransaction().add(it, ROUTER_TAG).commitNow() }
    router.callbacks.register(object : RouterFragment.Callback {
        override fun onRequestResult(requestCode: Int) {}

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            router.callbacks.unregister(this)
            if (permissions.isEmpty() || grantResults.isEmpty()) return
            val refused = permissions.indices.firstOrNull { grantResults.getOrNull(it) != PackageManager.PERMISSION_GRANTED }
            when {
                refused == null -> grantAction()
                ActivityCompat.shouldShowRequestPermissionRationale(this@permissionPipeline, permissions[refused]) ->
                    denyOnceAction(permissions[refused])
                else -> denyAlwaysAction(permissions[refused])
            }
        }
    })
    router.requestPermissions(missing.toTypedArray(), REQUEST_CODE)
}
