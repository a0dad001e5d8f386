package dordara.paradox.modules.media.event;

import android.os.Parcel;
import android.os.Parcelable;

import e.g.b.k;
import e.n_2;

import dordara.paradox.modules.media.session.PlaySessionState;

@n_2(ahP = {1, 1, 16}, ahQ = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\0 \u00182\u00020\u00012\u00020\u0002:\u0001\u0018B\u000f\b\u0016\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005B'\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u0012\u0006\u0010\n\u001a\u00020\t\u0012\b\b\u0002\u0010\u000b\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\fJ\b\u0010\u0013\u001a\u00020\u0014H\u0016J\u0018\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0017\u001a\u00020\u0014H\u0016R\u0011\u0010\n\u001a\u00020\t\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000eR\u0011\u0010\b\u001a\u00020\t\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u000eR\u0014\u0010\u0006\u001a\u00020\u0007X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0011R\u0014\u0010\u000b\u001a\u00020\u0007X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0011\u00a8\u0006\u0019", ahR = {"Lornithopter/paradox/modules/media/event/PlaySessionStateEvent;", "Landroid/os/Parcelable;", "Lornithopter/paradox/modules/media/event/TimedEvent;", "parcel", "Landroid/os/Parcel;", "(Landroid/os/Parcel;)V", "sessionId", "", "old", "Lornithopter/paradox/modules/media/list/PlaySessionState;", "new", "timestamp", "(JLornithopter/paradox/modules/media/list/PlaySessionState;Lornithopter/paradox/modules/media/list/PlaySessionState;J)V", "getNew", "()Lornithopter/paradox/modules/media/list/PlaySessionState;", "getOld", "getSessionId", "()J", "getTimestamp", "describeContents", "", "writeToParcel", "", "flags", "Companion", "paradox_release"})
public final class PlaySessionStateEvent implements Parcelable, TimedEvent {
    public final long sessionId;
    private final PlaySessionState oldState;
    private final PlaySessionState newState;
    private final long timestamp;
    public static final Companion Companion = new Companion((byte) 0);
    public static final Parcelable.Creator<PlaySessionStateEvent> CREATOR = (Parcelable.Creator)new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            k.i(parcel, "parcel");
            return new PlaySessionStateEvent(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new PlaySessionStateEvent[size];
        }
    };

    private PlaySessionStateEvent(long sessionId, PlaySessionState oldState, PlaySessionState newState, long timestamp) {
        k.i(oldState, "old");
        k.i(newState, "new");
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
        k.i(parcel, "parcel");
        return parcel;
    }

    private static PlaySessionState readState(Parcel parcel) {
        String string = parcel.readString();
        if (string == null) k.aiq();
        return PlaySessionState.valueOf(string);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        k.i(parcel, "parcel");
        parcel.writeLong(this.sessionId);
        parcel.writeString(this.oldState.name());
        parcel.writeString(this.newState.name());
        parcel.writeLong(this.timestamp);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @n_2(ahP = {1, 1, 16}, ahQ = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0016\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u00048\u0006X\u0087\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0006", ahR = {"Lornithopter/paradox/modules/media/event/PlaySessionStateEvent$Companion;", "", "()V", "CREATOR", "Landroid/os/Parcelable$Creator;", "Lornithopter/paradox/modules/media/event/PlaySessionStateEvent;", "paradox_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
