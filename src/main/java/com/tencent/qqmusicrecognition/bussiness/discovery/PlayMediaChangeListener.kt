/*
 * Maps each playback change to the position of the playing song in the view model's current song
 * list. It reads the id query parameter from the media URI and posts the index to
 * playSongInfoPosition, or -1 when the song isn't in the list.
 */
package com.tencent.qqmusicrecognition.bussiness.discovery

import com.tencent.blackkey.common.log.Logger
import io.reactivex.functions.Consumer
import dordara.paradox.data.entity.PlayMediaInfo

class PlayMediaChangeListener(private val model: DiscoveryViewModel) : Consumer<PlayMediaInfo> {
    override fun accept(info: PlayMediaInfo) {
        Logger.d("DiscoveryViewModel", "music play change at $info")
        // A URI without an id becomes 0L, which then matches only a song whose id is 0.
        val songId = info.uri.getQueryParameter("id")?.toLong() ?: 0L
        val songInfos = model.songInfos.value.orEmpty()
        val ids = ArrayList<Long>()
        songInfos.forEach {
            ids.add(it.id)
        }
        // indexOf returns the first match, so with ids [5, 9, 12] and song 9 the posted position
        // is 1.
        if (ids.contains(songId)) {
            model.playSongInfoPosition.postValue(ids.indexOf(songId))
        } else {
            model.playSongInfoPosition.postValue(-1)
        }
    }
}
