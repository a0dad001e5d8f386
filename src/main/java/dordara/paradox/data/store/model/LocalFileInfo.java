/*
 * Carries a local file's path and quality across a Parcel, written and read back in the same
 * order.
 */
package dordara.paradox.data.store.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A song's file on this device: its path and the quality (SongQuality value) it was saved in.
 */
public final class LocalFileInfo implements Parcelable {
    public String path;
    public int quality;

    public LocalFileInfo(String path, int quality) {
        this.path = path;
        this.quality = quality;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Path first, then quality: createFromParcel reads them back in this order.
        dest.writeString(path);
        dest.writeInt(quality);
    }

    @Override
    public String toString() {
        return "LocalFileInfo{path=" + path + ",quality=" + quality + "}";
    }

    public static final Creator<LocalFileInfo> CREATOR = new Creator<LocalFileInfo>() {
        @Override
        public LocalFileInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so readString runs before readInt, matching
            // writeToParcel.
            return new LocalFileInfo(in.readString(), in.readInt());
        }

        @Override
        public LocalFileInfo[] newArray(int size) {
            return new LocalFileInfo[size];
        }
    };
}
