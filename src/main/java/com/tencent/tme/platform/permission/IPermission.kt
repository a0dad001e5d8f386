package com.tencent.tme.platform.permission

import android.app.Activity
import android.content.Context
import android.view.View
import io.reactivex.Single

/**
 * A permission the permission manager can check, request and guide the user to.
 */
interface IPermission {
    val name: String

    /** The lowest API level the permission applies at; below it the manager skips it. */
    val requireApi: Int

    fun granted(context: Context): Boolean

    fun request(context: Activity, requester: Requester): Single<Boolean>

    /** The view that shows the user how to grant it, or null for none. */
    fun createGuide(context: Context, onDismiss: () -> Unit): View?

    /** Asks the user whether a permission no check can see has been granted; none to ask by default. */
    fun confirm(context: Context): Single<Boolean> = Single.just(granted(context))

    /** Called when the system will no longer ask the user for it. */
    fun onPermissionForbidden(activity: Activity, e: PermissionForbiddenException) {
    }
}
