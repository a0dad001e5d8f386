/*
 * Supplies the default update UI and storage choices behind IUpdateConfig. It builds a
 * low-importance notification, registering its channel on Android O and later, and wraps that
 * builder in an UpdateNotificationView. It also shows dialogs that offer a new version or report a
 * download file that could not be created, handing each user choice back through caller callbacks.
 * The class is open, so a subclass can override any single hook.
 */
package com.tencent.blackkey.backend.frameworks.update

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.core.app.NotificationCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.tencent.blackkey.common.frameworks.moduler.Implementation
import com.tencent.blackkey.common.frameworks.runtime.IModularContext
import com.tencent.blackkey.storage.Storage
import com.tencent.blackkey.storage.StorageType
import java.io.File

@Implementation
open class DefaultUpdateConfig : IUpdateConfig {
    override fun createUpdateNotificationView(context: IModularContext, notificationBuilder: NotificationCompat.Builder): UpdateView {
        return UpdateNotificationView(context.rootContext, notificationBuilder)
    }

    /**
     * The title is a fixed prefix plus the app label. setOnlyAlertOnce keeps later updates of the
     * same notification from sounding or vibrating again.
     */
    override fun createUpdateNotificationBuilder(context: IModularContext): NotificationCompat.Builder {
        return NotificationCompat.Builder(
            context.rootContext,
            // Notification channels are required from Android O on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelId = "update"
                val channel = NotificationChannel(channelId, "应用更新", NotificationManager.IMPORTANCE_LOW)
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                val notificationManager = context.rootContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Creating a channel whose id already exists does not add a second one, so this
                // call can run each time a builder is made.
                notificationManager.createNotificationChannel(channel)
                channelId
            } else {
                ""
            }
        )
                .setContentTitle(
                    "正在更新" +
                            context
                                    .rootContext
                                    .applicationInfo
                                    .labelRes
                                    .let {
                                        // A labelRes of 0 means the manifest label is a literal
                                        // string, not a resource, so it is read from
                                        // nonLocalizedLabel instead.
                                        if (it == 0) {
                                            context.rootContext.applicationInfo.nonLocalizedLabel
                                        } else {
                                            context.rootContext.resources.getString(it)
                                        }
                                    }
                )
                .setSmallIcon(context.rootContext.applicationInfo.icon)
                .setOnlyAlertOnce(true)
    }

    /**
     * Outside taps cannot dismiss the dialog, so the user must pick a button. The neutral button
     * only closes it and fires neither callback.
     */
    override fun showUpdatePromotion(context: Context, info: UpdateManager.UpdateInfo, startUpdate: () -> Unit, ignoreThisVersion: () -> Unit) {
        MaterialDialog(context).apply {
            title(text = info.title)
            message(text = info.description)
            positiveButton(text = "更新") { startUpdate() }
            negativeButton(text = "不再提醒") { ignoreThisVersion() }
            neutralButton(text = "关闭")
            setCanceledOnTouchOutside(false)
        }.show()
    }

    override fun onCreateFileFailed(context: Context, e: Exception, file: File, retry: () -> Unit) {
        MaterialDialog(context).apply {
            title(text = "更新失败")
            // The full file path is shown so the user can find and delete the file before pressing
            // retry.
            message(text = "无法创建下载文件，请手动删除以下文件后重试更新：\n" + file)
            positiveButton(text = "重试") { retry() }
            negativeButton(text = "关闭")
            setCanceledOnTouchOutside(false)
        }.show()
    }

    override fun toast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Downloaded APKs go to inner storage under the "update" key.
     */
    override fun getDownloadApkStorage(context: IModularContext): Storage {
        return context.storage.getStorage(StorageType.INNER, "update")
    }
}
