package com.tencent.qqmusicrecognition.bussiness.player

/**
 * Where the songs played next come from (6: search results), set before a play list is started.
 */
object PlaySourceHelper {
    private var source: Int = 0

    @JvmStatic
    fun setSource(source: Int) {
        this.source = source
    }
}
