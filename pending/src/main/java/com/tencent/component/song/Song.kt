package com.tencent.component.song

import android.os.Parcel
import android.os.Parcelable
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.definition.Singer
import com.tencent.component.song.definition.SongType
import com.tencent.component.song.remotesource.entity.SongFileGson
import dordara.paradox.data.store.model.LocalFileInfo

data class Song(
        var key: Long,
        val songId: Long,
        val songType: SongType
) : Parcelable {

    var sosoUrl: String? = ""
    var volumeGain: Double = 0.toDouble()
    var volumeLra: Double = 0.toDouble()
    var volumePeak: Double = 0.toDouble()
    var mvWatchType: Int = 0
    var payStatus: Int = 0
    var payPlay: Int = 0
    var payDownload: Int = 0
    var payTrackMonth: Int = 0
    var payAlbumPrice: Int = -1 //专辑价格
    var payTrackPrice: Int = -1
    var tjReport: String? = ""
    var trace: String? = ""

    var msgId: Int = 0
    var msgFav: Int = 0
    var msgPay: Int = 0
    var msgDownload: Int = 0

    var tryBegin: Int = 0
    var msgShare: Int = 0
    var tryEnd: Int = 0
    var actionIcons: Int = 0

    var tryPlayStartTime: Int = 0
    var tryPlayEndTime: Int = 0

    var filePath: LocalFileInfo? = null
    var belongCD: Int = 0
    var albumId: Long = 0
    var albumName: String? = ""
    var albumDisplayName: String? = ""

    var mediaMid: String? = ""
    var docId: String? = ""
    var mvid: String? = ""
    var songFlag: Int = 0
    var file: SongFileGson = SongFileGson()
    var songSwitch: Int = 0
    var mvWatchId: Long = 0

    var name: String? = ""
    var albumMid: String? = ""
    var mid: String? = ""
    var singers: List<Singer> = emptyList()
    var duration: Long = 0
    var lastModified: Long = 0
    var alert: Int = 1
    var cdIndex: String? = "0"
    var genre: Int = -1

    override fun toString(): String {
        return "Song{" +
                "key=" + key +
                ",id=" + songId +
                ",type=" + songType +
                ",name=" + name +
                "}"
    }

    /**
     * Equality depends on key alone, overriding the data class default, so songId, songType and
     * every other field are ignored; two songs with the same key compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Song) {
            return other.key == key
        }
        return false
    }

    /**
     * Keeps only the low 32 bits of key, which matches equals; keys 1 and 4294967297 share a hash.
     * Changing key while the song sits in a hash set or map breaks lookup.
     */
    override fun hashCode(): Int {
        return this.key!!.toInt()
    }

    /**
     * This order and these types are the wire format; the reading side must consume fields in
     * exactly this sequence, and inserting or reordering a write shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(key)
        parcel.writeLong(songId)
        parcel.writeInt(songType.value)
        parcel.writeString(name)
        parcel.writeLong(albumId)
        parcel.writeString(albumName)
        parcel.writeString(albumMid)
        parcel.writeTypedList(singers)
        parcel.writeString(mid)
        parcel.writeString(mediaMid)
        parcel.writeParcelable(filePath, flags)
        parcel.writeString(docId)
        parcel.writeLong(duration)
        parcel.writeDouble(volumeGain)
        parcel.writeDouble(volumeLra)
        parcel.writeDouble(volumePeak)
        parcel.writeInt(actionIcons)
        parcel.writeInt(mvWatchType)
        parcel.writeInt(payStatus)
        parcel.writeString(cdIndex)
        parcel.writeInt(alert)
        parcel.writeInt(payPlay)
        parcel.writeInt(belongCD)
        parcel.writeInt(payDownload)
        parcel.writeInt(payTrackMonth)
        parcel.writeInt(payAlbumPrice)
        parcel.writeInt(payTrackPrice)
        parcel.writeInt(genre)
        parcel.writeInt(msgId)
        parcel.writeInt(msgFav)
        parcel.writeInt(msgPay)
        parcel.writeInt(msgDownload)
        parcel.writeInt(msgShare)
        parcel.writeInt(tryBegin)
        parcel.writeInt(tryEnd)
        parcel.writeString(trace)
        parcel.writeInt(songSwitch)
        parcel.writeString(mvid)
        parcel.writeString(tjReport)
        parcel.writeInt(tryPlayStartTime)
        parcel.writeInt(tryPlayEndTime)
    }

    /**
     * The placeholder is stored, so later calls return the same instance and singers is no longer
     * empty.
     */
    fun firstSinger(): Singer {
        return if (singers.isNotEmpty()) {
            singers[0]
        } else {
            // No singer known: store and return a placeholder "unknown singer".
            val singer = Singer(0L, "", "未知歌手", "未知歌手", 0, "")
            singers = listOf(singer)
            return singer
        }
    }

    /**
     * Only payTrackMonth and payDownload count; payPlay and payStatus are not consulted.
     */
    fun pay() = payTrackMonth > 0 || payDownload > 0

    companion object {
        const val TAG = "Song"
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    class SongTypeConverter {
        companion object {
            @JvmStatic
            fun toInt(songType: SongType): Int = songType.value

            @JvmStatic
            fun toSongType(value: Int) = SongType.of(value)
        }
    }

    class SingerConverter {
        companion object {
            @JvmStatic
            fun toString(singers: List<Singer>): String = gson.toJson(singers.toTypedArray(), Array<Singer>::class.java)

            @JvmStatic
            fun toSingers(value: String) = try {
                gson.fromJson(value, Array<Singer>::class.java).asList()
            } catch (e: Exception) {
                Logger.e(TAG, "SingerConverter failed to parse: $value")
                emptyList<Singer>()
            }
        }
    }

    class SongFileConverter {

        companion object {
            @JvmStatic
            fun toString(file: SongFileGson): String = gson.toJson(file)

            @JvmStatic
            fun toSongFile(value: String): SongFileGson = gson.fromJson(value, SongFileGson::class.java)
        }
    }
}
