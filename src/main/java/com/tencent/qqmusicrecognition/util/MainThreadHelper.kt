/*
 * Lets any thread queue work on the main (UI) thread through one Handler, at once or after a
 * delay.
 */
package com.tencent.qqmusicrecognition.util

import android.os.Handler
import android.os.Looper

object MainThreadHelper {
    private val handler = Handler(Looper.getMainLooper())

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    fun postDelayed(delayMillis: Long, runnable: Runnable) {
        handler.postDelayed(runnable, delayMillis)
    }
}
