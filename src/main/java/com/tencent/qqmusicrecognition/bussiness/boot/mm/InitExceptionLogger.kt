/*
 * Logs any Throwable passed to it as an error under the "MMParser" tag.
 */
package com.tencent.qqmusicrecognition.bussiness.boot.mm

import com.tencent.blackkey.common.log.Logger

internal object InitExceptionLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.e("MMParser", "[init] exception: ", it)
    }
}
