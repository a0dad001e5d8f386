package com.tencent.qqmusicrecognition.util

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusicrecognition.ext.globalLaunch
import kotlinx.coroutines.delay

/**
 * Reads which apps are installed on the device, off the main thread.
 */
object InstalledAppScanner {
    private const val TAG = "InstalledAppScanner"

    /** Starts a scan [delayMillis] from now; its result is logged. */
    @JvmOverloads
    fun scan(delayMillis: Long = 0L) {
        globalLaunch {
            delay(delayMillis)
            val packages = Global.getContext().packageManager.getInstalledPackages(0).map { it.packageName }
            Logger.i(TAG, "[scan] ${packages.size} installed apps")
        }
    }
}
