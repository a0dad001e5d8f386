package com.tencent.qqmusicrecognition.bussiness.player

/**
 * Where the songs played next come from (6: search results), set before a play list is started.
 */
object PlaySourceHelper {
    @JvmStatic
    var source: Int = 0
        private set

    @JvmStatic
    fun setSource(source: Int) {
        this.source = source
    }
}
