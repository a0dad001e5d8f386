package com.tencent.blackkey.common.frameworks.boradcast

import com.tencent.qqmusic.module.common.Global

/**
 * Makes the app's own broadcast actions: each name is prefixed with the package name, so no other
 * app's broadcast matches it. [init] runs first at process start; a class that builds its actions
 * earlier gets the same prefix from the running application.
 */
object ActionCreator {
    @Volatile
    private var prefix: String? = null

    fun init(packageName: String) {
        prefix = packageName
    }

    @JvmStatic
    fun action(name: String): String {
        val packageName = prefix ?: Global.getContext()?.packageName
                ?: throw IllegalStateException("ActionCreator is not initiated")
        return "$packageName.$name"
    }
}
