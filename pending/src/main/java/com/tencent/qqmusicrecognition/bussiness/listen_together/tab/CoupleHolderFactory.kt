/*
 * Supplies a fresh ItemListenCouple on each call, so callers use an instance of this class as a
 * function.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders.ItemListenCouple

internal class CoupleHolderFactory {
    operator fun invoke(): ItemListenCouple {
        return ItemListenCouple()
    }
}
