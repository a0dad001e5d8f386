/*
 * Logs an exception thrown while updating scout info and does nothing else.
 */
package com.tencent.qqmusicrecognition.bussiness.discovery

import com.tencent.blackkey.common.log.Logger

object UpdateScoutInfoErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.e("DiscoveryViewModel", "[updateDiscoverScoutInfo] exception: ", throwable)
    }
}
