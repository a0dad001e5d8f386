/*
 * Models a song as a mutable record that is identified by key, passed between Android components
 * as a Parcelable, and converted to and from JSON by nested helper classes. The three constructor
 * values come first. Every other field is a mutable @JvmField that starts at a default.
 * writeToParcel and the Parcel constructor must list the same fields in the same order. Equality,
 * hashing and the parcel round trip each use a different set of fields. The nested converters all
 * use the gson getter declared above.
 */
package com.tencent.component.song

import android.os.Parcel
import android.os.Parcelable
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.definition.Singer
import com.tencent.component.song.definition.SongType
import com.tencent.component.song.remotesource.entity.SongFileGson
import dordara.paradox.data.store.model.LocalFileInfo

/**
 * A getter, so SongGsonKt.getGson() is called again on every access rather than stored in this
 * file.
 */
private val gson get() = SongGsonKt.getGson()

/**
 * Only key, songId and songType are part of the generated copy() and componentN(), so copy()
 * resets every body field to its initializer. equals, hashCode and toString are overridden below.
 */
data class Song(
        @JvmField var key: Long,
        @JvmField val songId: Long,
        @JvmField val songType: SongType
) : Parcelable {

    @JvmField var sosoUrl: String? = ""
    @JvmField var volumeGain: Double = 0.toDouble()
    @JvmField var volumeLra: Double = 0.toDouble()
    @JvmField var volumePeak: Double = 0.toDouble()
    @JvmField var mvWatchType: Int = 0
    @JvmField var payStatus: Int = 0
    @JvmField var payPlay: Int = 0
    @JvmField var payDownload: Int = 0
    @JvmField var payTrackMonth: Int = 0
    @JvmField var payAlbumPrice: Int = -1 //专辑价格
    @JvmField var payTrackPrice: Int = -1
    @JvmField var tjReport: String? = ""
    @JvmField var trace: String? = ""

    @JvmField var msgId: Int = 0
    @JvmField var msgFav: Int = 0
    @JvmField var msgPay: Int = 0
    @JvmField var msgDownload: Int = 0

    @JvmField var tryBegin: Int = 0
    @JvmField var msgShare: Int = 0
    @JvmField var tryEnd: Int = 0
    @JvmField var actionIcons: Int = 0

    @JvmField var tryPlayStartTime: Int = 0
    @JvmField var tryPlayEndTime: Int = 0

    // filePath is sent through the parcel. sosoUrl, songFlag, file, mvWatchId, lastModified,
    // albumDisplayName, albumTitle, lastModifiedTag and localFileState are not, so they come back
    // at these defaults after unparceling.
    @JvmField var filePath: LocalFileInfo? = null
    @JvmField var belongCD: Int = 0
    @JvmField var albumId: Long = 0
    @JvmField var albumName: String? = ""
    @JvmField var albumDisplayName: String? = ""

    @JvmField var mediaMid: String? = ""
    @JvmField var docId: String? = ""
    @JvmField var mvid: String? = ""
    @JvmField var songFlag: Int = 0
    // Not @JvmField, like singers, so Java callers reach it through a getter and setter.
    var file: SongFileGson = SongFileGson()
    @JvmField var songSwitch: Int = 0
    @JvmField var mvWatchId: Long = 0

    @JvmField var name: String? = ""
    @JvmField var albumMid: String? = ""
    @JvmField var mid: String? = ""
    var singers: List<Singer> = emptyList()
    @JvmField var duration: Long = 0
    @JvmField var lastModified: Long = 0
    @JvmField var alert: Int = 1
    @JvmField var cdIndex: String? = "0"
    @JvmField var genre: Int = -1
    @JvmField var albumTitle: String? = ""
    @JvmField var lastModifiedTag: String? = ""
    @JvmField var localFileState: Int = 0

    /**
     * Reads back what writeToParcel wrote, in the same order.
     */
    constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readLong(), SongType.of(parcel.readInt())) {
        // The three primary values have already been read, in the order key, songId, songType's
        // int value.
        name = parcel.readString()
        albumId = parcel.readLong()
        albumName = parcel.readString()
        albumMid = parcel.readString()
        // Falls back to an empty list when the parcel holds a null list, so singers is never null.
        singers = parcel.createTypedArrayList(Singer.CREATOR) ?: emptyList()
        mid = parcel.readString()
        mediaMid = parcel.readString()
        filePath = parcel.readParcelable(LocalFileInfo::class.java.classLoader)
        docId = parcel.readString()
        duration = parcel.readLong()
        volumeGain = parcel.readDouble()
        volumeLra = parcel.readDouble()
        volumePeak = parcel.readDouble()
        actionIcons = parcel.readInt()
        mvWatchType = parcel.readInt()
        payStatus = parcel.readInt()
        cdIndex = parcel.readString()
        alert = parcel.readInt()
        payPlay = parcel.readInt()
        belongCD = parcel.readInt()
        payDownload = parcel.readInt()
        payTrackMonth = parcel.readInt()
        payAlbumPrice = parcel.readInt()
        payTrackPrice = parcel.readInt()
        genre = parcel.readInt()
        msgId = parcel.readInt()
        msgFav = parcel.readInt()
        msgPay = parcel.readInt()
        msgDownload = parcel.readInt()
        msgShare = parcel.readInt()
        tryBegin = parcel.readInt()
        tryEnd = parcel.readInt()
        trace = parcel.readString()
        songSwitch = parcel.readInt()
        mvid = parcel.readString()
        tjReport = parcel.readString()
        tryPlayStartTime = parcel.readInt()
        tryPlayEndTime = parcel.readInt()
    }

    override fun toString(): String {
        return "Song{" +
                "key=" + key +
                ",id=" + songId +
                ",type=" + songType +
                ",name=" + name +
                "}"
    }

    override fun equals(other: Any?): Boolean {
        if (other is Song) {
            // Only key decides equality, so two Songs with the same key but different names or pay
            // data are equal. Because key is a var, changing it on a Song held in a hash-based
            // collection leaves that Song stored under its old hash.
            return other.key == key
        }
        return false
    }

    override fun hashCode(): Int {
        // Keeps only the low 32 bits of key, so equal keys always hash alike. For example, key
        // 4294967297 (2^32 + 1) hashes to 1, the same as key 1, and equals then tells the two
        // apart.
        return this.key.toInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Any field added here must be read at the same position in the Parcel constructor, or
        // every later read gets the wrong value.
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

    fun defaultSinger(): Singer {
        return if (singers.isNotEmpty()) {
            singers[0]
        } else {
            // No singer known: store and return a placeholder "unknown singer".
            val singer = Singer(0L, "", "未知歌手", "未知歌手", 0, "")
            // Stores the placeholder, so later calls return this same instance through the first
            // branch instead of building a new one.
            singers = listOf(singer)
            return singer
        }
    }

    // True if either count is positive. For example, payTrackMonth 0 with payDownload 1 gives
    // true, while zero or negative values in both give false.
    fun pay() = payTrackMonth > 0 || payDownload > 0

    companion object {
        const val TAG = "Song"

        @JvmField
        val CREATOR: Parcelable.Creator<Song> = object : Parcelable.Creator<Song> {
            override fun createFromParcel(parcel: Parcel): Song = Song(parcel)

            override fun newArray(size: Int): Array<Song?> = arrayOfNulls(size)
        }
    }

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
            fun toJson(singers: List<Singer>): String = gson.toJson(singers.toTypedArray(), Array<Singer>::class.java)

            @JvmStatic
            fun toSingers(value: String) = try {
                // If the JSON parses to null, asList throws, and that exception is caught below
                // just like malformed input.
                gson.fromJson(value, Array<Singer>::class.java).asList()
            } catch (e: Exception) {
                // Logs the raw string and returns an empty list, so callers never see a parse
                // failure from this method.
                Logger.e(TAG, "SingerConverter failed to parse: $value")
                emptyList<Singer>()
            }
        }
    }

    class SongFileConverter {

        companion object {
            @JvmStatic
            fun toJson(file: SongFileGson): String = gson.toJson(file)

            @JvmStatic
            fun toSongFile(value: String): SongFileGson = gson.fromJson(value, SongFileGson::class.java)
        }
    }
}
