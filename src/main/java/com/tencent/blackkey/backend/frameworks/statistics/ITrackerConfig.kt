package com.tencent.blackkey.backend.frameworks.statistics

import android.content.Context
import com.tencent.blackkey.backend.frameworks.login.persistence.LoginType
import com.tencent.blackkey.backend.frameworks.statistics.consumer.IConsumer
import com.tencent.blackkey.storage.Storage

/**
 * What the tracker sends with every report (app id, version, channel, device and user ids) and
 * where it keeps pending reports; getConsumer may route an event to its own consumer.
 */
interface ITrackerConfig {
    val isDebug: Boolean

    val tmeAppId: String

    val versionNumber: Long

    val channelId: String

    val imei: String

    fun uid(context: Context): String?

    fun accountSource(context: Context): LoginType?

    fun qimei(context: Context): String

    fun extraParams(context: Context): Map<String, String>?

    fun getStorage(): Storage

    /**
     * The consumer for this event, or null for the tracker's default one.
     */
    fun getConsumer(event: ITracker.Event): IConsumer?
}
