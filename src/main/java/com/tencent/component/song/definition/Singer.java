/*
 * Holds one singer of a song. Gson fills the fields from JSON by their serialized names, and the
 * same fields travel across Android parcels. writeToParcel and CREATOR must keep the same order
 * (id, mid, name, title, type, pmid), because a parcel is read back by position.
 */
package com.tencent.component.song.definition;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A singer of a song, as stored with the song and sent by the server.
 */
public final class Singer implements Parcelable {
    @SerializedName("id")
    public long id;
    @SerializedName("mid")
    public String mid;
    @SerializedName("name")
    public String name;
    @SerializedName("title")
    public String title;
    @SerializedName("type")
    public int type;
    @SerializedName("pmid")
    public String pmid;

    public Singer() {
    }

    public Singer(long id, String mid, String name, String title, int type, String pmid) {
        this.id = id;
        this.mid = mid;
        this.name = name;
        this.title = title;
        this.type = type;
        this.pmid = pmid;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mid);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(pmid);
    }

    public static final Creator<Singer> CREATOR = new Creator<Singer>() {
        @Override
        public Singer createFromParcel(Parcel in) {
            // Java evaluates these reads left to right, which matches the write order in
            // writeToParcel. Reordering either side scrambles the fields.
            return new Singer(in.readLong(), in.readString(), in.readString(), in.readString(), in.readInt(), in.readString());
        }

        @Override
        public Singer[] newArray(int size) {
            return new Singer[size];
        }
    };
}
