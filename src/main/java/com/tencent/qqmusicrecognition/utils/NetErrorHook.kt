package com.tencent.qqmusicrecognition.utils

import com.tencent.blackkey.common.log.Logger
import io.reactivex.functions.Consumer

/**
 * Sees every error of the app's network requests before their subscribers do, and logs it.
 */
object NetErrorHook : Consumer<Throwable> {
    private const val TAG = "NetErrorHook"

    override fun accept(t: Throwable) {
        Logger.e(TAG, "[accept] request failed", t)
    }
}
