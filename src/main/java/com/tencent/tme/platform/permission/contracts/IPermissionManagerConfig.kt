package com.tencent.tme.platform.permission.contracts

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.tencent.tme.platform.permission.IPermission
import com.tencent.tme.platform.permission.PermissionForbiddenException
import io.reactivex.Single

/**
 * The app's look and words for the permission manager: the guide activity's theme, the accent
 * color, the confirm and forbidden dialogs, and a guide view per permission (null for none).
 */
interface IPermissionManagerConfig {
    fun configPermissionGuideActivity(activity: AppCompatActivity)

    fun getAccentColor(context: Context): Int

    fun requestConfirm(context: Context, permission: IPermission): Single<Boolean>

    fun notifyPermissionForbidden(activity: Activity, e: PermissionForbiddenException,
                                  neededPermissionDescription: CharSequence): Single<Boolean>

    fun createGuide(context: Context, permission: IPermission, onDismiss: () -> Unit): View?
}
