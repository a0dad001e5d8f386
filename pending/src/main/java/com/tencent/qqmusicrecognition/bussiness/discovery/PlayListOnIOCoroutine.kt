package com.tencent.qqmusicrecognition.bussiness.discovery

import com.tencent.qqmusicrecognition.util.PlaybackController

class PlayListOnIOCoroutine(private val model: DiscoveryViewModel, private val position: Int) {
    operator fun invoke() {
        // A null song list becomes empty; the empty trigger is posted afterwards.
        PlaybackController.setPlayList(getCurrentPlaySongInfos(model).value ?: emptyList(),
                position, true)
        getEmptyTrigger(model).postValue(null)
    }

}
