/*
 * Logs a failure from the playback-change stream and posts -1, so no song in the list counts as
 * playing.
 */
package com.tencent.qqmusicrecognition.bussiness.discovery

import com.tencent.blackkey.common.log.Logger
import io.reactivex.functions.Consumer

class PlayMediaErrorListener(private val model: DiscoveryViewModel) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.e("DiscoveryViewModel", "music play change exception: ", error)
        model.playSongInfoPosition.postValue(-1)
    }
}
