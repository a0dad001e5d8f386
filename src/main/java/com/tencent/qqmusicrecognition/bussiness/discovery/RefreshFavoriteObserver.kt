/*
 * Picks the rank type whenever it or the refresh flag changes. The refresh value is only logged
 * and never alters the result.
 */
package com.tencent.qqmusicrecognition.bussiness.discovery

import com.tencent.blackkey.common.log.Logger

object RefreshFavoriteObserver : (Int?, Boolean?) -> Int {
    override fun invoke(type: Int?, refresh: Boolean?): Int {
        Logger.d("DiscoveryViewModel",
                "rankType, refreshFavorite observer type = [${type}], refresh = [${refresh}]")
        // fall back to rank type 67
        return type ?: 67
    }
}
