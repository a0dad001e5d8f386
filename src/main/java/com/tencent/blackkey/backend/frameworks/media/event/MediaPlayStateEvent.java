package com.tencent.blackkey.backend.frameworks.media.event;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import dordara.paradox.data.entity.PlayMediaInfo;

@Metadata(mv = {1, 1, 16}, d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0007\u0018\0 \u00132\u00020\u0001:\u0001\u0013B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\t\u0010\u000b\u001a\u00020\u0003H\u00d6\u0001J\b\u0010\f\u001a\u00020\rH\u0016J\u0019\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u0003H\u00d6\u0001R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\u0014", d2 = {"Lcom/tencent/blackkey/backend/frameworks/media/event/MediaPlayStateEvent;", "Landroid/os/Parcelable;", "playState", "", "playMediaInfo", "Lornithopter/paradox/data/entity/PlayMediaInfo;", "(ILornithopter/paradox/data/entity/PlayMediaInfo;)V", "getPlayMediaInfo", "()Lornithopter/paradox/data/entity/PlayMediaInfo;", "getPlayState", "()I", "describeContents", "toString", "", "writeToParcel", "", "parcel", "Landroid/os/Parcel;", "flags", "Companion", "media_release"})
public final class MediaPlayStateEvent implements Parcelable {
    public static final Companion Companion = new Companion((byte) 0);
    private static final PlayMediaInfo NULL_MEDIA;
    public static final Parcelable.Creator CREATOR = new Creator();
    public final PlayMediaInfo playMediaInfo;
    public final int playState;

    public MediaPlayStateEvent(int playState, PlayMediaInfo playMediaInfo) {
        Intrinsics.checkParameterIsNotNull(playMediaInfo, "playMediaInfo");
        this.playState = playState;
        this.playMediaInfo = playMediaInfo;
    }

    public static final PlayMediaInfo getNULL_MEDIA() {
        return NULL_MEDIA;
    }

    @Override // java.lang.Object
    public String toString() {
        return "MediaPlayStateEvent{playState=" + this.playState + ", playMediaInfo=" + this.playMediaInfo + "}";
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(this.playState);
        parcel.writeParcelable(this.playMediaInfo, flags);
    }

    @Metadata(mv = {1, 1, 16})
    public static final class Creator implements Parcelable.Creator<MediaPlayStateEvent> {
        @Override // android.os.Parcelable.Creator
        public MediaPlayStateEvent createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            return new MediaPlayStateEvent(in.readInt(), (PlayMediaInfo) in.readParcelable(MediaPlayStateEvent.class.getClassLoader()));
        }

        @Override // android.os.Parcelable.Creator
        public MediaPlayStateEvent[] newArray(int size) {
            return new MediaPlayStateEvent[size];
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", d2 = {"Lcom/tencent/blackkey/backend/frameworks/media/event/MediaPlayStateEvent$Companion;", "", "()V", "NULL_MEDIA", "Lornithopter/paradox/data/entity/PlayMediaInfo;", "getNULL_MEDIA", "()Lornithopter/paradox/data/entity/PlayMediaInfo;", "media_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    static {
        PlayMediaInfo.Companion companion = PlayMediaInfo.Companion;
        Uri EMPTY = Uri.EMPTY;
        Intrinsics.checkExpressionValueIsNotNull(EMPTY, "Uri.EMPTY");
        NULL_MEDIA = PlayMediaInfo.Companion.createFrom(EMPTY, null);
    }
}
