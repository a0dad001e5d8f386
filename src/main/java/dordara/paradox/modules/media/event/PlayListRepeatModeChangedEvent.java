/*
 * Reports a change of the play list's repeat mode from oldValue to newValue within a session, as a
 * Parcelable event carrying a nanoTime timestamp. The five-argument constructor supplies the
 * current time, and the Parcel constructor supplies the timestamp read from the parcel. Both
 * funnel into the private constructor, so a restored event keeps its original time. Only newValue
 * is public, and no equals is defined, so two events compare by identity.
 */
package dordara.paradox.modules.media.event;

import android.os.Parcel;
import android.os.Parcelable;

public final class PlayListRepeatModeChangedEvent implements Parcelable, TimedEvent {
    private final long sessionId;
    private final int oldValue;
    public final int newValue;
    private final long timestamp;
    public static final dordara.paradox.modules.media.event.PlayListRepeatModeChangedEvent.Companion companion;
    public static final Parcelable.Creator<PlayListRepeatModeChangedEvent> CREATOR;

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }


    /**
     * The only place the fields are assigned. It takes the timestamp as given, which is what lets
     * deserialisation preserve it.
     */
    private PlayListRepeatModeChangedEvent(long sessionId, int oldValue, int newValue, long timestamp) {
        super();
        this.sessionId = sessionId;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.timestamp = timestamp;
    }

    // The passed timestamp and mask are ignored; the event is stamped with the current time.
    public PlayListRepeatModeChangedEvent(long sessionId, int oldValue, int newValue, long ignoredTimestamp, int ignoredMask) {
        this(sessionId, oldValue, newValue, System.nanoTime());
    }

    public PlayListRepeatModeChangedEvent(Parcel parcel) {
        // Java evaluates the arguments left to right. The reads therefore happen in the same
        // sequence writeToParcel used: sessionId, oldValue, newValue, timestamp.
        this(parcel.readLong(), parcel.readInt(), parcel.readInt(), parcel.readLong());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.sessionId);
        parcel.writeInt(this.oldValue);
        parcel.writeInt(this.newValue);
        parcel.writeLong(this.timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    static {
        companion = new dordara.paradox.modules.media.event.PlayListRepeatModeChangedEvent.Companion();
        Parcelable.Creator<PlayListRepeatModeChangedEvent> creator = new Parcelable.Creator<PlayListRepeatModeChangedEvent>() {

            @Override
            public PlayListRepeatModeChangedEvent createFromParcel(Parcel parcel) {
                return new PlayListRepeatModeChangedEvent(parcel);
            }

            @Override
            public PlayListRepeatModeChangedEvent[] newArray(int size) {
                return new PlayListRepeatModeChangedEvent[size];
            }
        };
        CREATOR = creator;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
