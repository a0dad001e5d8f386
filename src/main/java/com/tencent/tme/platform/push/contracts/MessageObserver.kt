/*
 * Turns plain push messages into notifications: handle posts one for each message that arrived
 * undisplayed, in the channel the push config names, and records its notification id; clear
 * cancels every recorded id and empties the record.
 */
package com.tencent.tme.platform.push.contracts

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt
import com.tencent.blackkey.common.log.Logger
import io.reactivex.Completable

/**
 * The handler of plain push messages (type [TYPE_MESSAGE]): shows each message that the phone
 * maker's service has not shown already as a notification in the push channel.
 */
class MessageObserver(private val context: Context) : IPushDataHandler {
    override val acceptType: Int = TYPE_MESSAGE

    private val shown = mutableListOf<Int>()

    /**
     * Lazy: nothing is posted until the Completable is subscribed, and then it posts on the
     * subscriber's thread.
     */
    override fun handle(context: Context, data: List<PushData>): Completable = Completable.fromAction {
        val channelId = ContextUtilKt.modularContext(context).getConfig(IPushManagerConfig::class.java).channelId
        val manager = NotificationManagerCompat.from(context)
        data.filter { !it.hasDisplay }.forEach {
            // The id is the content's hash, so a later message with the same text replaces the
            // earlier notification and its id is recorded twice.
            val id = it.content.hashCode()
            Logger.i(TAG, "[handle] notify $id from ${it.from}")
            manager.notify(id, NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(context.applicationInfo.icon)
                    .setContentTitle(context.applicationInfo.loadLabel(context.packageManager))
                    .setContentText(it.content)
                    .setAutoCancel(true)
                    .build())
            synchronized(shown) { shown.add(id) }
        }
    }

    /**
     * Ignores uin, and uses the constructor's context rather than the one handle was given.
     */
    override fun clear(uin: String?) {
        val manager = NotificationManagerCompat.from(context)
        synchronized(shown) {
            shown.forEach { manager.cancel(it) }
            shown.clear()
        }
    }

    companion object {
        private const val TAG = "MessageObserver"
        const val TYPE_MESSAGE = 1
    }
}
