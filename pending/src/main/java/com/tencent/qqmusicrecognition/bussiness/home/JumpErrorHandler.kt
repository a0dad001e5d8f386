package com.tencent.qqmusicrecognition.bussiness.home

import com.tencent.blackkey.common.frameworks.crash.reportCatch
import com.tencent.blackkey.common.log.Logger

internal object JumpErrorHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        RuntimeException("app jump crashed", t).reportCatch("")
        Logger.e("AppJumpUtil", "app jump failed.", t)
    }
}
