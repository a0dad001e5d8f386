package com.tencent.framework.permission

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.tencent.blackkey.common.frameworks.moduler.Export
import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.common.frameworks.runtime.IModularContext
import com.tencent.blackkey.common.log.Logger
import io.reactivex.Completable

/**
 * The app's requests for permissions the system grants on a settings page of its own (drawing
 * over other apps, say): each permission of a request not granted yet opens its page.
 */
@Export
class PermissionManager : IManager {

    /** A permission granted on a settings page of the system. */
    interface Permission {
        fun granted(context: Context): Boolean

        fun settingsIntent(context: Context): Intent
    }

    /** What a request asks for, with the name shown for it. */
    class PermissionRequest(val name: String, vararg val permissions: Permission)

    fun request(activity: FragmentActivity, request: PermissionRequest): Completable = Completable.fromAction {
        request.permissions.filterNot { it.granted(activity) }.forEach {
            Logger.i(TAG, "[request] ${request.name}: opening the settings of $it")
            activity.startActivity(it.settingsIntent(activity))
        }
    }

    override fun onCreate(context: IModularContext) {
    }

    override fun onDestroy(context: IModularContext) {
    }

    private companion object {
        const val TAG = "PermissionManager"
    }
}
