/*
 * Describes one media item to play: a numeric id, its content Uri, the local file info and a
 * next-play flag. It travels between Android components as a Parcel; writeToParcel writes the
 * fields in the same order the Parcel constructor reads them, and CREATOR rebuilds items through
 * that constructor. Identity rests on the id alone, so equals and hashCode ignore the uri, file
 * and flag. The Companion builds new items with id 0 and copies existing ones with a rewritten
 * uri.
 */
package dordara.paradox.data.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.blackkey.common.utils.PickKt;

import java.util.Map;
import java.util.Set;

import dordara.paradox.data.store.model.LocalFileInfo;
import dordara.paradox.utils.KParcelable;

public final class PlayMediaInfo implements KParcelable {
    public static final PlayMediaInfo.Companion Companion = new PlayMediaInfo.Companion((byte) 0);
    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Parcelable.Creator<PlayMediaInfo> CREATOR = new Parcelable.Creator<PlayMediaInfo>() {
        @Override
        public final PlayMediaInfo createFromParcel(Parcel source) {
            return new PlayMediaInfo(source);
        }

        @Override
        public final PlayMediaInfo[] newArray(int size) {
            return new PlayMediaInfo[size];
        }
    };
    public long id;
    public final Uri uri;
    public LocalFileInfo localFileInfo;
    public boolean nextPlay;

    private PlayMediaInfo(long id, Uri uri, LocalFileInfo localFileInfo, boolean nextPlay) {
        this.id = id;
        this.uri = uri;
        this.localFileInfo = localFileInfo;
        this.nextPlay = nextPlay;
    }

    // Accessor for the private constructor; the last argument is only a marker.
    public PlayMediaInfo(long id, Uri uri, LocalFileInfo localFileInfo, boolean nextPlay, byte marker) {
        this(id, uri, localFileInfo, nextPlay);
    }

    // Default-argument constructor: nextPlay always starts as false.
    PlayMediaInfo(long id, Uri uri, LocalFileInfo localFileInfo, boolean nextPlay, int mask) {
        this(id, uri, localFileInfo, false);
    }

    public PlayMediaInfo(Parcel parcel) {
        // Reads a long, a Uri, a LocalFileInfo, then an int flag that becomes true only when it
        // equals 1; this order must match writeToParcel, or fields are read from the wrong
        // positions.
        this(parcel.readLong(), (Uri) parcel.readParcelable(Uri.class.getClassLoader()),
                (LocalFileInfo) parcel.readParcelable(LocalFileInfo.class.getClassLoader()),
                parcel.readInt() == 1);
    }

    @Override
    public final String toString() {
        return "PlayMediaInfo(id=" + id + ", uri=" + uri + ", file=" + localFileInfo + ")";
    }

    // Two infos are equal when they have the same id.
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            PlayMediaInfo info = (PlayMediaInfo) o;
            if (id == info.id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes only the id, which keeps hashCode consistent with equals.
        return Long.valueOf(id).hashCode();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeParcelable(uri, flags);
        dest.writeParcelable((Parcelable) localFileInfo, flags);
        // The flag is sent as an int, because the Parcel constructor reads an int and treats only
        // 1 as true.
        dest.writeInt(((Number) PickKt.pick(nextPlay, 1, 0)).intValue());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(byte marker) {
            this();
        }

        public static PlayMediaInfo createFrom(Uri uri, LocalFileInfo localFileInfo) {
            // New items get id 0 and nextPlay false.
            return new PlayMediaInfo(0L, uri, localFileInfo, false, 8);
        }

        // Copies the given info with another uri.
        private static PlayMediaInfo createFrom(PlayMediaInfo playMediaInfo, Uri uri) {
            PlayMediaInfo info = new PlayMediaInfo(playMediaInfo.id, uri, playMediaInfo.localFileInfo, false, 8);
            // The mask constructor always sets nextPlay to false, so the flag is copied after
            // construction.
            info.nextPlay = playMediaInfo.nextPlay;
            return info;
        }

        // Copies the given info, replacing the values of the query parameters named in replace.
        public final PlayMediaInfo createFrom(PlayMediaInfo playMediaInfo, Map<String, String> replace) {
            Set<String> params = playMediaInfo.uri.getQueryParameterNames();
            Uri.Builder newUri = new Uri.Builder().scheme(playMediaInfo.uri.getScheme())
                    .authority(playMediaInfo.uri.getAuthority()).path(playMediaInfo.uri.getPath());
            for (String name : params) {
                if (replace.containsKey(name)) {
                    newUri.appendQueryParameter(name, replace.get(name));
                    continue;
                }
                newUri.appendQueryParameter(name, playMediaInfo.uri.getQueryParameter(name));
            }
            // The fragment is carried over unchanged. The id, file and flag come from the original
            // item through the private copy method.
            newUri.fragment(playMediaInfo.uri.getFragment());
            Uri uri = newUri.build();
            return createFrom(playMediaInfo, uri);
        }
    }
}
