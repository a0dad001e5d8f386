/*
 * Creates two notification channels on Android O and later, a low-importance one for the player
 * and a max-importance one for recognition. It also posts notifications through a
 * NotificationManager that is obtained lazily. Each channel's name and description start with the
 * app name.
 */
package com.tencent.qqmusicrecognition.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.modular.MusicContext

class NotificationUtils {

    companion object {
        const val PLAYER_NOTIFICATION_CHANNEL_ID = "player_notify_channel_id"
        const val RECOGNIZE_NOTIFICATION_CHANNEL_ID = "recognize_notify_channel_id"

        private val notificationManagerDelegate by lazy {
            MusicContext.get().getSystemService(
                    Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        private val notificationManager get() = notificationManagerDelegate

        fun createNotificationChannel() {
            // Notification channels do not exist before API 26, so nothing is created on older
            // versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            Logger.d("NotificationUtils","createNotificationChannel")
            val playerNotifyChannel = createChannel(PLAYER_NOTIFICATION_CHANNEL_ID,
                    "_player_notify_channel", NotificationManager.IMPORTANCE_LOW, "_player_notify_description")
            val sysMessageNotifyChannel = createChannel(RECOGNIZE_NOTIFICATION_CHANNEL_ID,
                    "_recognize_notify_channel", NotificationManager.IMPORTANCE_MAX, "_recognize_notify_description")
            notificationManager.createNotificationChannels(listOf(playerNotifyChannel, sysMessageNotifyChannel))
        }

        fun showNotification(builder: NotificationCompat.Builder) {    //把NotificationCompat转为Notification，通过NotificationManager显示
            // Every call uses id 1, so each new notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(1, builder.build())
        }

        private fun createChannel(channelId: String, channelName: String, importance: Int, channelDescription: String): NotificationChannel {
            val appName = MusicContext.get().getString(R.string.app_name)

            // The visible name is the app name joined directly to the suffix, such as the app name
            // followed by "_player_notify_channel".
            val notificationChannel = NotificationChannel(channelId, appName + channelName, importance)
            // A blank description leaves the channel without a description.
            if (channelDescription.isNotBlank()) {
                notificationChannel.description = appName + channelDescription
            }
            return notificationChannel
        }
    }

}
