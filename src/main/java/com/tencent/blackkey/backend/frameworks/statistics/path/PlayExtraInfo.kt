package com.tencent.blackkey.backend.frameworks.statistics.path

import android.os.Parcel
import android.os.Parcelable

/**
 * Where a play request comes from, carried with it for the play statistics: the media path of
 * the screen, the search and test ids, the source kind and id, the stat value and its id, and an
 * extra tag.
 */
data class PlayExtraInfo(
        val mediaPath: String?,
        val searchId: String? = null,
        val abt: String? = null,
        val from: Int = 0,
        val fromId: Long = 0L,
        val stat: Int,
        val statId: Long,
        val extra: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mediaPath)
        dest.writeString(searchId)
        dest.writeString(abt)
        dest.writeInt(from)
        dest.writeLong(fromId)
        dest.writeInt(stat)
        dest.writeLong(statId)
        dest.writeString(extra)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayExtraInfo> = object : Parcelable.Creator<PlayExtraInfo> {
            override fun createFromParcel(source: Parcel): PlayExtraInfo = PlayExtraInfo(source)

            override fun newArray(size: Int): Array<PlayExtraInfo?> = arrayOfNulls(size)
        }
    }
}
