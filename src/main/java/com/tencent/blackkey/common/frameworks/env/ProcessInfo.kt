package com.tencent.blackkey.common.frameworks.env

import android.app.Application
import android.content.Context
import android.os.Build
import com.tencent.blackkey.common.frameworks.runtime.ProcessUtil

/**
 * Which of the app's processes this one is: the main process or the player process (the two names
 * may be the same process).
 */
class ProcessInfo(
        context: Context,
        val mainProcessName: String,
        val playerProcessName: String
) {
    val processName: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Application.getProcessName()
    } else {
        ProcessUtil.INSTANCE.getProcessName(context)
    }

    val isMainProcess: Boolean
        get() = processName == mainProcessName

    val isPlayerProcess: Boolean
        get() = processName == playerProcessName

    override fun toString(): String = processName
}
