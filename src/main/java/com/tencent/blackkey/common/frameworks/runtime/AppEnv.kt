package com.tencent.blackkey.common.frameworks.runtime

import android.content.Context
import android.os.Build

/**
 * The app's build and install facts, read by the framework and the network layer.
 *
 * @param versionNumber the package's version code
 * @param revision the client version the servers know the build by
 * @param ct the client type and tmeAppId the platform app id sent with requests; MusicContext
 * gives neither, so they stay unset (0 and "") unless a caller passes them
 */
class AppEnv @JvmOverloads constructor(
        val context: Context,
        val versionNumber: Long,
        val revision: String,
        val debug: Boolean,
        val channel: Channel,
        val ct: Int = 0,
        val tmeAppId: String = ""
) {
    val versionName: String by lazy {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: versionNumber.toString()
    }

    val os: String
        get() = "Android " + Build.VERSION.RELEASE

    val model: String
        get() = Build.MODEL ?: ""

    val userAgent: String
        get() = System.getProperty("http.agent") ?: ""

    /**
     * The channel the package was distributed through.
     */
    class Channel(val id: String) {
        override fun toString(): String = id
    }
}
