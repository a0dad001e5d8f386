package com.tencent.blackkey.platform

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * One single-thread scheduler per key, so work posted under the same key (media control, media
 * session, media store) runs in order on its own thread.
 */
class SchedulerProvider {

    companion object {
        @JvmStatic
        val mediaControlKey = "media_control"

        @JvmStatic
        val mediaSessionKey = "media_session"

        @JvmStatic
        val mediaStoreKey = "media_store"

        @JvmStatic
        fun defaultSchedulerKey(): String = "default"
    }

    private val schedulers = ConcurrentHashMap<String, Scheduler>()

    fun getScheduler(key: String): Scheduler {
        return schedulers.getOrPut(key) {
            Schedulers.from(Executors.newSingleThreadExecutor { r -> Thread(r, "scheduler-$key") })
        }
    }
}
