/*
 * An error handler that logs any Throwable under tag GlideExt with the message intoRounded failed.
 */
package com.tencent.qqmusicrecognition.extensions

import com.tencent.blackkey.common.log.Logger

object IntoRoundedErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger.e("GlideExt", "intoRounded failed", e)
    }
}
