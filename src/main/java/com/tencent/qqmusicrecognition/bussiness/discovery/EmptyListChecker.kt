/*
 * Logs whether a discovery item list is empty and returns that flag, for use as a function in list
 * mapping.
 */
package com.tencent.qqmusicrecognition.bussiness.discovery

import androidx.arch.core.util.Function
import com.tencent.blackkey.common.log.Logger

object EmptyListChecker : Function<List<DiscoveryListItemData>, Boolean> {
    override fun apply(list: List<DiscoveryListItemData>): Boolean {
        Logger.d("DiscoveryViewModel", "isEmpty ${list.isEmpty()}")
        return list.isEmpty()
    }
}
