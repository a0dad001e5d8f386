/*
 * Logs the throwable from a failed exit-room report under the BaseReport tag.
 */
package com.tencent.qqmusicrecognition.bussiness.report

import com.tencent.blackkey.common.log.Logger

internal object ExitRoomErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.e("BaseReport", "onExitRoom failed.", error)
    }
}
