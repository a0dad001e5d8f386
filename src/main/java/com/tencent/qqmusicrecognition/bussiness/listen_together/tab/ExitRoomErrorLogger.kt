/*
 * Logs a failed silent room exit as an error under the ListenViewModel tag.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.blackkey.common.log.Logger

internal class ExitRoomErrorLogger {
    operator fun invoke(err: Throwable) {
        Logger.e("ListenViewModel", "exitRoomSilent failed.", err)
    }
}
