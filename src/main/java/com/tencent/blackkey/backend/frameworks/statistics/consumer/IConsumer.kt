package com.tencent.blackkey.backend.frameworks.statistics.consumer

import android.content.Context
import com.tencent.blackkey.backend.frameworks.statistics.ITracker
import java.io.IOException

/**
 * Takes the tracker's events and sends them, now or with the next flush.
 */
interface IConsumer {
    fun consume(context: Context, event: ITracker.Event, succeed: Boolean, now: Boolean)

    @Throws(IOException::class)
    fun flush()

    fun sendNow()
}
