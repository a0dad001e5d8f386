/*
 * Fetches the user's scout songs for the given info, which may be null, and posts the resulting
 * list through the view model.
 */
package com.tencent.qqmusicrecognition.bussiness.discovery

import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo

class UpdateScoutInfoCoroutine(private val model: DiscoveryViewModel, private val info: ScoutSongInfo?) {
    suspend operator fun invoke() {
        Logger.i("DiscoveryViewModel", "[updateDiscoverScoutInfo] ")
        val list = model.scoutUseCase.fetchUserScoutSongs(info)
        model.postScoutInfo(list)
    }
}
