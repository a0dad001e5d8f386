package com.tencent.qqmusicrecognition.bussiness.favorite

import com.tencent.blackkey.common.log.Logger

/**
 * Logs under the view model's tag, so playback failures appear with its other entries.
 */
internal object PlaySongErrorHandler: (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.e("MyFavoriteViewModel", "playSong failed.", it)
    }
}
