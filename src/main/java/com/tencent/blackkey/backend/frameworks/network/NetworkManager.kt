package com.tencent.blackkey.backend.frameworks.network

import android.content.Context
import com.media.cyclone.Cyclone
import com.tencent.qqmusic.module.common.network.NetworkStatusManager

/**
 * The process's network state: [init] starts watching connectivity (the detector, the observer
 * and the network cycles of the common network module) and sets Cyclone up for the app once the
 * application context is there.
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
        PlatformCycloneInitiator().init(context, Cyclone.INSTANCE)
        initiated = true
    }
}
