package com.tencent.qqmusicrecognition.listener

/**
 * A page change of a pager, as [DirectionPagerCallback.selected] reports it: from [prePos] to [currPos];
 * [direction] is -1 for the same page, 0 for a later page and 1 for an earlier one.
 */
data class PagerItem(val prePos: Int, val currPos: Int, val direction: Int)
