/*
 * Sends a playback error for a session, with optional media info and a fatal flag, through a
 * Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that order, so the two must change together.
 */
package dordara.paradox.modules.media.event

import android.os.Parcel
import android.os.Parcelable
import dordara.paradox.data.entity.PlayMediaInfo
import dordara.wave.PlaybackException

class PlayErrorEvent(
        val sessionId: Long,
        val playMediaInfo: PlayMediaInfo?,
        val error: PlaybackException,
        val fatal: Boolean,
        override val timestamp: Long = System.nanoTime()
) :
        Parcelable,
        TimedEvent {

    /**
     * The error comes back through Java serialization, and the stored timestamp replaces the
     * default, so the original event time is kept.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readParcelable(PlayMediaInfo::class.java.classLoader),
            parcel.readSerializable() as PlaybackException,
            parcel.readByte() == 1.toByte(),
            parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(sessionId)
        parcel.writeParcelable(playMediaInfo, flags)
        parcel.writeSerializable(error)
        // Any byte other than 1 reads back as not fatal.
        parcel.writeByte(if (fatal) 1 else 0)
        parcel.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayErrorEvent> = object : Parcelable.Creator<PlayErrorEvent> {
            override fun createFromParcel(parcel: Parcel): PlayErrorEvent {
                return PlayErrorEvent(parcel)
            }

            override fun newArray(size: Int): Array<PlayErrorEvent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
