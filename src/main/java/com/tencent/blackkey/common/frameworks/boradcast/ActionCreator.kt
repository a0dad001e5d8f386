package com.tencent.blackkey.common.frameworks.boradcast

/**
 * Names the app's broadcast actions, prefixed with the package name given at the process start.
 */
object ActionCreator {
    private var prefix = ""

    fun init(packageName: String) {
        prefix = "$packageName."
    }

    @JvmStatic
    fun action(name: String): String = prefix + name
}
