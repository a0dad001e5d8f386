/*
 * Logs the throwable from a failed room-shared report under the BaseReport tag.
 */
package com.tencent.qqmusicrecognition.bussiness.report

import com.tencent.blackkey.common.log.Logger

internal object RoomSharedErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.e("BaseReport", "onRoomShared failed.", error)
    }
}
