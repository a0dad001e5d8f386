/*
 * Creates the push channel once on Android 8 and later; earlier releases have no channels, so
 * there it does nothing.
 */
package com.tencent.tme.platform.push.impl

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/**
 * Creates the notification channel that pushes are shown in (Android 8 and later).
 */
object NotificationChannelHelper {
    @JvmStatic
    fun createChannel(context: Context, channelId: String, name: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        // An existing channel is left as it is, so a different name passed later is not applied.
        if (manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT))
        }
    }
}
