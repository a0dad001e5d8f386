package com.tencent.qqmusicrecognition.bussiness.radio

import com.google.gson.annotations.SerializedName
import com.tencent.component.song.SongInfo

/** One song of a radio: its ids, name, singer, picture and the URL it plays from. */
class RadioSongInfo(@SerializedName("songId") val songId: Long?) {
    @SerializedName("songMid")
    var songMid: String? = null

    @SerializedName("songName")
    var songName: String? = null

    @SerializedName("singerName")
    var singerName: String? = null

    @SerializedName("songPic")
    var songPic: String? = null

    @SerializedName("songUrl")
    var songUrl: String? = null

    /** The song as the song repository knows it, once fetched. */
    @Transient
    var entity: SongInfo? = null

    /** A song the radio page can show: it has an id, a name, a singer and a picture. */
    fun isNormalValid(): Boolean = songId != null && songName != null && singerName != null && songPic != null
}
