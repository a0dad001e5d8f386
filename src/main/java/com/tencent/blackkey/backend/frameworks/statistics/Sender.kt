package com.tencent.blackkey.backend.frameworks.statistics

import android.content.Context

/**
 * Sends one batch of reports (content is a JSON array of items) and says through [Callback]
 * whether the server took it.
 */
interface Sender {
    fun send(context: Context, content: String, cb: Callback)

    interface Callback {
        fun onSuccess()

        fun onFailure()
    }
}
