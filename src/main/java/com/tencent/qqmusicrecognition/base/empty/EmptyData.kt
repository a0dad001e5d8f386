package com.tencent.qqmusicrecognition.base.empty

/**
 * What a list shows when it has no items: [type] 0 when the list is empty, 1 when its first load
 * failed.
 */
data class EmptyData(val type: Int)
