package dordara.paradox.modules.media.event;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import dordara.paradox.modules.media.session.PlaySessionState;
public final class PlaySessionStateEvent implements Parcelable, TimedEvent {
    public final long sessionId;
    private final PlaySessionState oldState;
    private final PlaySessionState newState;
    private final long timestamp;
    public static final Companion Companion = new Companion((byte) 0);
    public static final Parcelable.Creator<PlaySessionStateEvent> CREATOR = (Parcelable.Creator)new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new PlaySessionStateEvent(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new PlaySessionStateEvent[size];
        }
    };

    private PlaySessionStateEvent(long sessionId, PlaySessionState oldState, PlaySessionState newState, long timestamp) {
        Intrinsics.checkNotNullParameter(oldState, "old");
        Intrinsics.checkNotNullParameter(newState, "new");
        this.sessionId = sessionId;
        this.oldState = oldState;
        this.newState = newState;
        this.timestamp = timestamp;
    }

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }

    // The passed timestamp and mask are ignored; the event is always stamped with System.nanoTime().
    public PlaySessionStateEvent(long sessionId, PlaySessionState oldState, PlaySessionState newState, long timestamp, int defaultsMask) {
        this(sessionId, oldState, newState, System.nanoTime());
    }

    public PlaySessionStateEvent(Parcel parcel) {
        this(checkParcel(parcel).readLong(), readState(parcel), readState(parcel), parcel.readLong());
    }

    // Null-checks the parcel before the constructor chain reads from it.
    private static Parcel checkParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        return parcel;
    }

    private static PlaySessionState readState(Parcel parcel) {
        String name = parcel.readString();
        if (name == null) Intrinsics.throwNpe();
        return PlaySessionState.valueOf(name);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeLong(this.sessionId);
        parcel.writeString(this.oldState.name());
        parcel.writeString(this.newState.name());
        parcel.writeLong(this.timestamp);
    }

    @Override
    public final int describeContents() {
        return 0;
    }
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
