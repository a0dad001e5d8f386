package com.tencent.qqmusicrecognition.bussiness.discovery

import com.tencent.qqmusicrecognition.util.PlaybackController

class PlayListOnIOCoroutine(private val model: DiscoveryViewModel, private val position: Int) {
    operator fun invoke() {
        // The tap is posted once the list is handed on.
        PlaybackController.setPlayList(model.currentPlaySongInfos,
                position, true)
        model.itemClick.postValue(Unit)
    }

}
