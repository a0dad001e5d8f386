/*
 * Error callback for refreshing couple info; it only logs the throwable and shows nothing to the
 * user.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.blackkey.common.log.Logger

/**
 * ListenTabViewModel.refreshCoupleInfo 的错误回调
 */
internal object RefreshCoupleErrorHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        Logger.e("ListenViewModel", "refreshCoupleInfo failed.", t)
    }
}
