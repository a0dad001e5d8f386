/*
 * Returns playPos only when the playing list type equals rankType; otherwise it returns -1.
 */
package com.tencent.qqmusicrecognition.bussiness.discovery

object PlayPositionResolver : (Int?, Int?, Int?) -> Int {
    override fun invoke(playPos: Int?, playType: Int?, rankType: Int?): Int =
        if (rankType == playType && playPos != null) playPos else -1
}
