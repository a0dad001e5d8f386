package com.tencent.qqmusicrecognition.util

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.modular.MusicContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Scans the apps installed on the device off the main thread (after [delayMillis]) and keeps their
 * package names.
 */
object InstalledAppScanner {
    @Volatile
    var installedPackages: Set<String> = emptySet()
        private set

    fun scan(delayMillis: Long = 0L) {
        CoroutineScope(Dispatchers.IO).launch {
            delay(delayMillis)
            installedPackages = runCatching {
                MusicContext.get().packageManager.getInstalledPackages(0).map { it.packageName }.toSet()
            }.getOrElse {
                Logger.e("InstalledAppScanner", "[scan] ", it)
                installedPackages
            }
        }
    }
}
