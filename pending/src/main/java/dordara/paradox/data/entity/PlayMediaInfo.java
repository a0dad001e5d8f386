package dordara.paradox.data.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.blackkey.common.utils.PickKt;

import e.n_2;

import java.util.Map;
import java.util.Set;

import dordara.paradox.data.store.model.LocalFileInfo;
import dordara.paradox.utils.KParcelable;

@n_2(ahP = {1, 1, 16}, ahQ = "\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0010\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\u0018\0 &2\u00020\u0001:\u0001&B\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004B+\b\u0002\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u0012\b\u0010\t\u001a\u0004\u0018\u00010\n\u0012\b\b\u0002\u0010\u000b\u001a\u00020\f\u00a2\u0006\u0002\u0010\rJ\u0013\u0010\u001b\u001a\u00020\f2\b\u0010\u001c\u001a\u0004\u0018\u00010\u001dH\u0096\u0002J\b\u0010\u001e\u001a\u00020\u001fH\u0016J\b\u0010 \u001a\u00020!H\u0016J\u0018\u0010\"\u001a\u00020#2\u0006\u0010$\u001a\u00020\u00032\u0006\u0010%\u001a\u00020\u001fH\u0016R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u001a\u0010\u000b\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u001c\u0010\t\u001a\u0004\u0018\u00010\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u0016\"\u0004\b\u0017\u0010\u0018R\u0011\u0010\u0007\u001a\u00020\b\u00a2\u0006\b\n\0\u001a\u0004\b\u0019\u0010\u001a\u00a8\u0006'", ahR = {"Lornithopter/paradox/data/entity/PlayMediaInfo;", "Lornithopter/paradox/utils/KParcelable;", "parcel", "Landroid/os/Parcel;", "(Landroid/os/Parcel;)V", "id", "", "uri", "Landroid/net/Uri;", "localFileInfo", "Lornithopter/paradox/data/store/model/LocalFileInfo;", "isNextPlay", "", "(JLandroid/net/Uri;Lornithopter/paradox/data/store/model/LocalFileInfo;Z)V", "getId", "()J", "setId", "(J)V", "()Z", "setNextPlay", "(Z)V", "getLocalFileInfo", "()Lornithopter/paradox/data/store/model/LocalFileInfo;", "setLocalFileInfo", "(Lornithopter/paradox/data/store/model/LocalFileInfo;)V", "getUri", "()Landroid/net/Uri;", "equals", "o", "", "hashCode", "", "toString", "", "writeToParcel", "", "dest", "flags", "Companion", "paradox_release"})
public final class PlayMediaInfo implements KParcelable {
    public static final PlayMediaInfo.Companion Companion = new PlayMediaInfo.Companion((byte) 0);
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
        return Long.valueOf(id).hashCode();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeParcelable(uri, flags);
        dest.writeParcelable((Parcelable) localFileInfo, flags);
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
            return new PlayMediaInfo(0L, uri, localFileInfo, false, 8);
        }

        // Copies the given info with another uri.
        private static PlayMediaInfo createFrom(PlayMediaInfo playMediaInfo, Uri uri) {
            PlayMediaInfo info = new PlayMediaInfo(playMediaInfo.id, uri, playMediaInfo.localFileInfo, false, 8);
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
            newUri.fragment(playMediaInfo.uri.getFragment());
            Uri uri = newUri.build();
            return createFrom(playMediaInfo, uri);
        }
    }
}
