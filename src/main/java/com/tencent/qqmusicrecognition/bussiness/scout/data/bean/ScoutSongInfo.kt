/*
 * Holds one song entry mapped from JSON through the serialized names, and lets it cross Android
 * component boundaries as a Parcelable. Only the four constructor fields travel through a parcel,
 * so upvote, pic, lyrics and entity come back at their defaults on the receiving side.
 */
package com.tencent.qqmusicrecognition.bussiness.scout.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.bribetro.lyric.Lyric
import com.tencent.blackkey.backend.frameworks.lyric.load.LyricType
import com.tencent.component.song.SongInfo

data class ScoutSongInfo(
        @SerializedName("song_id") val songId: Int,
        @SerializedName("song_mid") val songMid: String,
        @SerializedName("song_name") val songName: String,
        @SerializedName("singer_name") val singerName: String) : Parcelable {
    // 1 表示已顶，0 表示未顶
    var upvote: Int = 0
    var pic: String = ""

    var lyrics: Map<LyricType, Lyric>? = null
    var entity: SongInfo? = null

    /**
     * Reads in exactly the order writeToParcel writes: int, then three strings. A null string
     * becomes an empty one.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(songId)
        parcel.writeString(songMid)
        parcel.writeString(songName)
        parcel.writeString(singerName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the exact value 1 counts as boosted, so any other number reads as false.
     */
    fun hasBoost(): Boolean {
        return upvote == 1
    }

    fun markBoost() {
        upvote = 1
    }

    fun markUnBoost() {
        upvote = 0
    }

    /**
     * Android looks this object up by the name CREATOR when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<ScoutSongInfo> {
        override fun createFromParcel(parcel: Parcel): ScoutSongInfo {
            return ScoutSongInfo(parcel)
        }

        override fun newArray(size: Int): Array<ScoutSongInfo?> {
            return arrayOfNulls(size)
        }
    }
}
