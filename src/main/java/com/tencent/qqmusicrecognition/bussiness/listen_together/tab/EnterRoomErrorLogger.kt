/*
 * Logs an enter-room failure and its throwable under the RoomListUseCase tag, without rethrowing
 * it.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.blackkey.common.log.Logger

internal object EnterRoomErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.e("RoomListUseCase", "onEnterRoom failed.", throwable)
    }
}
