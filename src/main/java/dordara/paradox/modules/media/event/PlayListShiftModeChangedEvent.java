/*
 * Reports a change of the play list's shift mode within a session, together with a partial list of
 * PlayMediaInfo entries, as a Parcelable event stamped with System.nanoTime(). The public
 * constructor fills in the current time, and the Parcel constructor reuses the timestamp that was
 * written. Both go through the private constructor that assigns every field. oldValue and newValue
 * are private and are read here only by writeToParcel.
 */
package dordara.paradox.modules.media.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import dordara.paradox.data.entity.PlayMediaInfo;

public final class PlayListShiftModeChangedEvent implements Parcelable, TimedEvent {
    public final long sessionId;
    private final int oldValue;
    private final int newValue;
    /**
     * Holds the PlayMediaInfo entries sent with the change. After a parcel round trip it may be
     * null.
     */
    public final List<PlayMediaInfo> partial;
    public final long timestamp;
    public static final dordara.paradox.modules.media.event.PlayListShiftModeChangedEvent.Companion companion;
    public static final Parcelable.Creator<PlayListShiftModeChangedEvent> CREATOR;

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }


    private PlayListShiftModeChangedEvent(long sessionId, int oldValue, int newValue, List<PlayMediaInfo> partial, long timestamp) {
        super();
        this.sessionId = sessionId;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.partial = partial;
        this.timestamp = timestamp;
    }

    // The passed timestamp and mask are ignored; the event is stamped with the current time.
    public PlayListShiftModeChangedEvent(long sessionId, int oldValue, int newValue, List<PlayMediaInfo> partial, long ignoredTimestamp, int ignoredMask) {
        this(sessionId, oldValue, newValue, partial, System.nanoTime());
    }

    public PlayListShiftModeChangedEvent(Parcel parcel) {
        // Arguments are evaluated left to right, matching the write sequence. The typed list sits
        // between newValue and timestamp, so it must be consumed before the final long.
        this(parcel.readLong(), parcel.readInt(), parcel.readInt(), parcel.createTypedArrayList(PlayMediaInfo.CREATOR), parcel.readLong());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.sessionId);
        parcel.writeInt(this.oldValue);
        parcel.writeInt(this.newValue);
        // A null list is written as a -1 length marker and read back as null by
        // createTypedArrayList, so receivers must handle both null and empty.
        parcel.writeTypedList(this.partial);
        parcel.writeLong(this.timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    static {
        companion = new dordara.paradox.modules.media.event.PlayListShiftModeChangedEvent.Companion();
        Parcelable.Creator<PlayListShiftModeChangedEvent> creator = new Parcelable.Creator<PlayListShiftModeChangedEvent>() {

            @Override
            public PlayListShiftModeChangedEvent createFromParcel(Parcel parcel) {
                return new PlayListShiftModeChangedEvent(parcel);
            }

            @Override
            public PlayListShiftModeChangedEvent[] newArray(int size) {
                return new PlayListShiftModeChangedEvent[size];
            }
        };
        CREATOR = creator;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
