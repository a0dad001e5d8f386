/*
 * Error callback that logs any Throwable at error level under the MineViewModel tag as a
 * refreshPage failure.
 */
package com.tencent.qqmusicrecognition.bussiness.mine

import com.tencent.blackkey.common.log.Logger

class RefreshFailureLogger : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        Logger.e("MineViewModel", "refreshPage failed.", throwable)
    }
}
