/*
 * Logs a failed favorite-item click as an error and serves as a launch error callback.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import com.tencent.blackkey.common.log.Logger

internal object FavoriteClickErrorHandler: (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.e("MyFavoriteViewModel", "onFavoriteItemClicked failed.", it)
    }
}
