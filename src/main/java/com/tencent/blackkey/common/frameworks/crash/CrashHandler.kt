/*
 * Holds process-wide crash settings that init fills from the context's ICrashHandlerConfig, and
 * reportCatchedException only writes an error entry through Logger. The three properties are
 * volatile with private setters, so only init changes them and other threads see its writes; they
 * stay null until init runs.
 */
package com.tencent.blackkey.common.frameworks.crash

import com.tencent.blackkey.common.frameworks.runtime.IModularContext
import com.tencent.blackkey.common.log.Logger
import com.tencent.feedback.eup.CrashStrategyBean
import java.io.File

/**
 * The process's crash reporting: init reads the app's ICrashHandlerConfig (where native crashes go,
 * the product version, the strategy); caught exceptions are reported against their thread.
 */
object CrashHandler {
    private const val TAG = "CrashHandler"

    @Volatile
    var productVersion: String? = null
        private set

    @Volatile
    var nativeCrashDir: File? = null
        private set

    @Volatile
    var strategy: CrashStrategyBean? = null
        private set

    @JvmStatic
    fun init(context: IModularContext) {
        val config = context.getConfig(ICrashHandlerConfig::class.java)
        nativeCrashDir = config.nativeCrashSaveDir(context)
        productVersion = config.productVersionName(context)
        strategy = config.strategy(context)
        Logger.i(TAG, "[init] version: $productVersion, debug: ${config.debug(context)}, native crashes: $nativeCrashDir")
    }

    @JvmStatic
    @JvmOverloads
    fun reportCatchedException(thread: Thread, e: Throwable, msg: String, extra: Map<String, String>? = null) {
        // Before init the version prints as null; extra is appended after a space only when it has
        // entries, so a null or empty map adds nothing.
        Logger.e(TAG, e, "[reportCatchedException] %s on thread %s (version %s)%s",
                msg, thread.name, productVersion, if (extra.isNullOrEmpty()) "" else " $extra")
    }
}
