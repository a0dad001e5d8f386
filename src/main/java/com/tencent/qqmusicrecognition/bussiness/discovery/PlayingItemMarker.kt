/*
 * Builds a new list from the given discovery items and flags at most one of them as playing. A
 * null list gives an empty result.
 */
package com.tencent.qqmusicrecognition.bussiness.discovery

import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.common.utils.ListUtils

object PlayingItemMarker : (List<DiscoveryListItemData>?, Int?) -> List<DiscoveryListItemData> {
    override fun invoke(listItems: List<DiscoveryListItemData>?, playPosition: Int?): List<DiscoveryListItemData> {
        Logger.d("DiscoveryViewModel", "listItems observer")
        val itemList: MutableList<DiscoveryListItemData> = mutableListOf()
        ListUtils.addAll(itemList, listItems ?: emptyList())
        // Every flag is cleared first so that a mark left from an earlier position doesn't
        // survive.
        for (item in itemList) {
            item.isPlaying = false
        }
        // With three items and position 2 the third item is marked; with two items, or with -1 or
        // null, nothing is marked.
        if (playPosition != null && playPosition != -1 && itemList.size > playPosition) {
            itemList[playPosition].isPlaying = true
        }
        return itemList
    }
}
