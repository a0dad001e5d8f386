package com.tencent.qqmusicrecognition.modular.cover

import com.media.cyclone.Cyclone
import com.tencent.component.song.SongInfo

/**
 * Cover pictures of songs, by album, from the app's server (the network layer's server base).
 */
object CoverUtils {
    /** The side of a cover picture in pixels. */
    enum class PictureSize(val pixels: Int) {
        PIC_SIZE_MINI(150),
        PIC_SIZE_NORMAL(300),
        PIC_SIZE_LARGE(500)
    }

    /** The cover of the album [albumMid] ([albumName] names it), at its normal size; null without an album. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun getPictureUrl(albumMid: String?, albumName: String?): String? =
        if (albumMid.isNullOrEmpty()) null else "${Cyclone.config.server}/cover/$albumMid?size=${PictureSize.PIC_SIZE_NORMAL.pixels}"

    /** The cover of [song]'s album at [size]; null when the song names no album. */
    fun getSongPicture(song: SongInfo, size: PictureSize): String? {
        val albumMid = song.albumMid
        if (albumMid.isNullOrEmpty()) {
            return null
        }
        return "${Cyclone.config.server}/cover/$albumMid?size=${size.pixels}"
    }

    /**
     * The picture of the musician [singerId]: [avatar] when the caller has one; null otherwise (the
     * server keeps no musicians' pictures, so the view keeps its placeholder).
     */
    @Suppress("UNUSED_PARAMETER")
    fun getArtistAvatar(avatar: String, singerId: Long): String? = avatar.ifEmpty { null }
}
