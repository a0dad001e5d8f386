/*
 * Defines an immutable, parcelable event that describes a change to a playback session's play
 * list. It carries a change type, a start index, the full list and a partial list of media
 * entries. The public constructor stamps the event from the monotonic clock. The parcel
 * constructor, reached through CREATOR, restores every field, the timestamp included, in the order
 * writeToParcel wrote them.
 */
package dordara.paradox.modules.media.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import dordara.paradox.data.entity.PlayMediaInfo;

public final class PlayListContentChangedEvent implements Parcelable, TimedEvent {

  public static final Companion Companion = new Companion((byte) 0);

  public final long sessionId;
  public final int type;
  public final int startIndex;
  public final List<PlayMediaInfo> data;
  public final List<PlayMediaInfo> partial;
  @Override
  public final long getTimestamp() {
    return this.timestamp;
  }

  /**
   * Taken from System.nanoTime, so it only orders events relative to one another and is not a
   * wall-clock time.
   */
  public final long timestamp;

  public PlayListContentChangedEvent(long playSessionId, int type, int startIndex,
                                     List<PlayMediaInfo> data, List<PlayMediaInfo> partial) {
    this.sessionId = playSessionId;
    // the type argument is kept as given
    this.type = type;
    this.startIndex = startIndex;
    this.data = data;
    this.partial = partial;
    this.timestamp = System.nanoTime();
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; a change on one side must be
   * mirrored on the other, or every later field is misread.
   */
  private PlayListContentChangedEvent(Parcel in) {
    this.sessionId = in.readLong();
    this.type = in.readInt();
    this.startIndex = in.readInt();
    List dataList = in.createTypedArrayList(PlayMediaInfo.CREATOR);
    // createTypedArrayList yields null when a null list was written, so an event built with a null
    // data or partial list cannot be rebuilt from its parcel.
    if (dataList == null) {
      throw new NullPointerException();
    }

    this.data = dataList;
    List partialList = in.createTypedArrayList(PlayMediaInfo.CREATOR);
    if (partialList == null) {
      throw new NullPointerException();
    }

    this.partial = partialList;
    // The stored timestamp is restored rather than taken afresh, so a received event keeps its
    // creation time.
    this.timestamp = in.readLong();
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.sessionId);
    dest.writeInt(this.type);
    dest.writeInt(this.startIndex);
    dest.writeTypedList(this.data);
    dest.writeTypedList(this.partial);
    dest.writeLong(this.timestamp);
  }

  @Override
  public String toString() {
    // Reports only the size of data; partial is left out, and a null data list would throw here.
    return "PlayListContentChangedEvent{playSessionId=" + this.sessionId + ", type=" + this.type
        + ", startIndex=" + this.startIndex + ", data=" + this.data.size()
        + ", timestamp=" + this.timestamp + "}";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * The byte argument is ignored.
     */
    public Companion(byte marker) {
      this();
    }
  }

  public static final Parcelable.Creator<PlayListContentChangedEvent> CREATOR =
      new Parcelable.Creator<PlayListContentChangedEvent>() {
        @Override
        public PlayListContentChangedEvent createFromParcel(Parcel in) {
          return new PlayListContentChangedEvent(in);
        }

        @Override
        public PlayListContentChangedEvent[] newArray(int size) {
          return new PlayListContentChangedEvent[size];
        }
      };
}
