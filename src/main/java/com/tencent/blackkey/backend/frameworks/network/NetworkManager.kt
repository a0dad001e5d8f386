package com.tencent.blackkey.backend.frameworks.network

import android.content.Context
import com.tencent.qqmusic.module.common.network.NetworkStatusManager

/**
 * The process's network state: [init] starts watching connectivity (the detector, the observer
 * and the network cycles of the common network module) once the application context is there.
 */
object NetworkManager {
    @Volatile
    private var initiated = false

    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        if (initiated) {
            return
        }
        NetworkStatusManager.get().init(context.applicationContext ?: context)
        initiated = true
    }
}
