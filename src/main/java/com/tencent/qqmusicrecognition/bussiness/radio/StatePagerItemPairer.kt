/*
 * Pairs a nullable index with a nullable pager item, keeping nulls, wherever a two-argument
 * function is expected.
 */
package com.tencent.qqmusicrecognition.bussiness.radio

import com.tencent.qqmusicrecognition.listener.PagerItem

object StatePagerItemPairer : Function2<Int?, PagerItem?, Pair<Int?, PagerItem?>> {
    override fun invoke(index: Int?, pager: PagerItem?): Pair<Int?, PagerItem?> {
        return Pair(index, pager)
    }
}
