/*
 * Toasts go through the context Global holds; if Global has none yet, show returns and nothing
 * appears.
 */
package com.tencent.blackkey.frontend.widget

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.tencent.qqmusic.module.common.Global

/**
 * Shows a toast from any thread, on the main thread.
 */
object BKToast {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    @JvmOverloads
    fun show(text: CharSequence, long: Boolean = false) {
        val context = Global.getContext() ?: return
        val show = Runnable {
            Toast.makeText(context, text, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
        }
        // Running inline on the main thread shows the toast at once rather than after messages
        // already queued there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run()
        } else {
            mainHandler.post(show)
        }
    }
}
