package com.tencent.qqmusicrecognition.bussiness.discovery

import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils

/**
 * One row of a rank list: the song's texts, its video id and the row's favorite and playing
 * marks, which the view model sets on every emission of the list.
 */
class DiscoveryListItemData(@JvmField val songInfo: SongInfo) {
    @JvmField
    val songName: String? = songInfo.name()

    @JvmField
    val singerName: String? = songInfo.singerName

    /** The song's video; empty when it has none, which hides the row's video button. */
    @JvmField
    val vid: String? = songInfo.songInfo.docId

    /** The cover of the song's album; null (the default cover) when the song names no album. */
    @JvmField
    val coverUrl: String? = CoverUtils.getSongPicture(songInfo, CoverUtils.PictureSize.PIC_SIZE_MINI)

    @JvmField
    var isFavorite: Boolean = false

    @JvmField
    var isPlaying: Boolean = false
}
