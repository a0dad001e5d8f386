/*
 * Logs a failed load of further favorite pages and serves as the error callback for loadMore.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import com.tencent.blackkey.common.log.Logger

internal object LoadMoreErrorHandler: (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.e("MyFavoriteViewModel", "loadMore failed.", it)
    }
}
