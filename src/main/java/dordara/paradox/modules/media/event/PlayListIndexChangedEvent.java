/*
 * Describes a move of the play-list position from oldIndex to newIndex within a play session, as
 * an immutable event that can cross process boundaries through a Parcel. The public constructor
 * stamps the event with System.nanoTime(). The Parcel constructor restores the timestamp that
 * writeToParcel wrote, so a received copy keeps the sender's time. writeToParcel and the private
 * Parcel constructor must keep the same field order, and that order differs from the public
 * constructor's parameter order, because newIndex is written before oldIndex.
 */
package dordara.paradox.modules.media.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import dordara.paradox.data.entity.PlayMediaInfo;

public final class PlayListIndexChangedEvent implements Parcelable, TimedEvent {
    public final long playSessionId;
    public final PlayMediaInfo playMediaInfo;
    public final List<PlayMediaInfo> partial;
    public final int oldIndex;
    public final int newIndex;
    public final int total;
    public final boolean byUser;
    public final boolean requestPlay;
    /**
     * A nanoTime reading, useful for ordering events or measuring gaps between them rather than as
     * a calendar time.
     */
    public final long timestamp;
    public static final dordara.paradox.modules.media.event.PlayListIndexChangedEvent.Companion companion;
    public static final Parcelable.Creator<PlayListIndexChangedEvent> CREATOR;

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }


    /**
     * oldIndex comes before newIndex in the parameters, and the timestamp is taken here instead of
     * being passed in.
     */
    public PlayListIndexChangedEvent(long sessionId, int oldIndex, int newIndex, int total, PlayMediaInfo playMediaInfo, boolean byUser, List<PlayMediaInfo> partial, boolean requestPlay) {
        super();
        this.playSessionId = sessionId;
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
        this.total = total;
        this.playMediaInfo = playMediaInfo;
        this.byUser = byUser;
        this.partial = partial;
        this.timestamp = System.nanoTime();
        this.requestPlay = requestPlay;
    }

    // Two events are equal when both indices match.
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            dordara.paradox.modules.media.event.PlayListIndexChangedEvent that = (dordara.paradox.modules.media.event.PlayListIndexChangedEvent)other;
            return this.newIndex != that.newIndex ? false : this.oldIndex == that.oldIndex;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Only the two indices feed in, which keeps this consistent with equals: newIndex 2 and
        // oldIndex 1 give 2*31+1 = 63.
        return this.newIndex * 31 + this.oldIndex;
    }

    private PlayListIndexChangedEvent(Parcel in) {
        this.playSessionId = in.readLong();
        this.newIndex = in.readInt();
        this.oldIndex = in.readInt();
        this.total = in.readInt();
        // Uses this class's loader to resolve PlayMediaInfo. It must be read right after total to
        // match writeToParcel.
        PlayMediaInfo mediaInfo = (PlayMediaInfo)in.readParcelable(this.getClass().getClassLoader());

        this.playMediaInfo = mediaInfo;
        boolean flag = false;
        // byUser travels as an int while requestPlay travels as a byte; any value other than 1
        // reads as false.
        if (in.readInt() == 1) {
            flag = true;
        }

        this.byUser = flag;
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        List<PlayMediaInfo> list = in.createTypedArrayList(PlayMediaInfo.CREATOR);

        this.partial = list;
        this.timestamp = in.readLong();
        flag = false;
        if (in.readByte() == (byte)1) {
            flag = true;
        }

        this.requestPlay = flag;
    }

    @Override
    public String toString() {
        // Leaves out total, byUser, requestPlay and partial, so two logged events can look alike
        // while differing in those fields.
        return "PlayListIndexChangedEvent{playSessionId=" + this.playSessionId + ", newIndex=" + this.newIndex + ", oldIndex=" + this.oldIndex + ", playMediaInfo=" + this.playMediaInfo + ", timestamp=" + this.timestamp + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format. Any change must be mirrored in the Parcel constructor,
        // or reads will shift into the wrong fields.
        dest.writeLong(this.playSessionId);
        dest.writeInt(this.newIndex);
        dest.writeInt(this.oldIndex);
        dest.writeInt(this.total);
        dest.writeParcelable((Parcelable)this.playMediaInfo, flags);
        dest.writeInt(this.byUser ? 1 : 0);
        dest.writeTypedList(this.partial);
        dest.writeLong(this.timestamp);
        dest.writeByte(this.requestPlay ? (byte)1 : (byte)0);
    }

    static {
        companion = new dordara.paradox.modules.media.event.PlayListIndexChangedEvent.Companion();
        // Android looks up the static CREATOR field by name to rebuild events from a Parcel.
        Parcelable.Creator<PlayListIndexChangedEvent> creator = new Parcelable.Creator<PlayListIndexChangedEvent>() {

            @Override
            public PlayListIndexChangedEvent createFromParcel(Parcel in) {
                return new PlayListIndexChangedEvent(in);
            }

            @Override
            public PlayListIndexChangedEvent[] newArray(int size) {
                return new PlayListIndexChangedEvent[size];
            }
        };
        CREATOR = creator;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
