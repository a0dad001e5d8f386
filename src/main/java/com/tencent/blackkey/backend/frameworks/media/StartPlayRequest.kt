/*
 * Describes a request to start playback and makes it Parcelable, so it can be written to and
 * rebuilt from an Android Parcel. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so changing either side alone breaks the other. The init block runs
 * for both direct construction and unparcelling.
 */
package com.tencent.blackkey.backend.frameworks.media

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import com.tencent.blackkey.backend.frameworks.statistics.path.PlayExtraInfo
import com.tencent.blackkey.common.utils.pick
import dordara.paradox.data.entity.PlayMediaInfo
import dordara.paradox.utils.KParcelable

data class StartPlayRequest(
        val sessionId: Long,
        val mediaList: List<PlayMediaInfo>,
        val repeatMode: Int,
        val shiftMode: Int,
        val appendMode: Int,
        val startPlay: Boolean,
        val startPosition: Int,
        val extraInfo: PlayExtraInfo,
        val extraInfoOverride: SparseArray<PlayExtraInfo>?
) : KParcelable {

    /**
     * Reads a long, a list, three ints, a startPlay flag, an int, a parcelable and a sparse array;
     * extraInfo is asserted non-null, so reading a null there throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readArrayList(PlayMediaInfo::class.java.classLoader) as List<PlayMediaInfo>,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt() == 1,
            parcel.readInt(),
            parcel.readParcelable<PlayExtraInfo>(PlayExtraInfo::class.java.classLoader)!!,
            parcel.readSparseArray<PlayExtraInfo>(PlayExtraInfo::class.java.classLoader) as? SparseArray<PlayExtraInfo>)

    init {
        if (sessionId == 0L) {
            throw java.lang.IllegalArgumentException("invalid sessionId: $sessionId")
        }
        // A startPosition of -1 is accepted as is; any other value must index an element, e.g.
        // with three items, 2 passes and 3 throws.
        if (startPosition != -1 && mediaList.getOrNull(startPosition) == null) {
            throw java.lang.IllegalArgumentException("invalid startPosition: $startPosition")
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(sessionId)
        dest.writeList(mediaList)
        dest.writeInt(repeatMode)
        dest.writeInt(shiftMode)
        dest.writeInt(appendMode)
        // Stored as an int, and the reading constructor treats only 1 as true.
        dest.writeInt(startPlay.pick(1, 0))
        dest.writeInt(startPosition)
        dest.writeParcelable(extraInfo, flags)
        dest.writeSparseArray(extraInfoOverride as? SparseArray<Any>)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StartPlayRequest> = object : Parcelable.Creator<StartPlayRequest> {
            override fun createFromParcel(source: Parcel): StartPlayRequest {
                return StartPlayRequest(source)
            }

            override fun newArray(size: Int): Array<StartPlayRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
