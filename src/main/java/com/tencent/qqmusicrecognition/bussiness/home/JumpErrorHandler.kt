/*
 * Reports a failed jump to the crash reporter, wrapped in a RuntimeException, then logs it under
 * AppJumpUtil.
 */
package com.tencent.qqmusicrecognition.bussiness.home

import com.tencent.blackkey.common.frameworks.crash.CrashHandlerKt
import com.tencent.blackkey.common.log.Logger

internal object JumpErrorHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        CrashHandlerKt.reportCatch(RuntimeException("app jump crashed", t), "")
        Logger.e("AppJumpUtil", "app jump failed.", t)
    }
}
