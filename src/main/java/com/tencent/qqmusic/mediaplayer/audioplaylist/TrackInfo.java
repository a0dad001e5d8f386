/*
 * Parcelable playlist track holding a URL, title, album, artist and a start and end position, plus
 * the type tag from AudioPlayListItemInfo. writeToParcel and CREATOR pass the seven fields in one
 * fixed order. getPositionRange exposes the two positions together.
 */
package com.tencent.qqmusic.mediaplayer.audioplaylist;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

public class TrackInfo extends AudioPlayListItemInfo {
    public static final Creator<TrackInfo> CREATOR = new Creator<TrackInfo>() {
        @Override // android.os.Parcelable.Creator
        public TrackInfo createFromParcel(Parcel parcel) {
            // Reads fields in exactly the order writeToParcel writes them. type comes first
            // because the constructor needs it, and the remaining fields are applied through
            // setters.
            int type = parcel.readInt();
            String url = parcel.readString();
            String title = parcel.readString();
            long startPos = parcel.readLong();
            long endPos = parcel.readLong();
            String album = parcel.readString();
            String artist = parcel.readString();
            TrackInfo trackInfo = new TrackInfo(type);
            trackInfo.setUrl(url);
            trackInfo.setTitle(title);
            trackInfo.setStartPos(startPos);
            trackInfo.setEndPos(endPos);
            trackInfo.setAlbum(album);
            trackInfo.setArtist(artist);
            return trackInfo;
        }

        @Override // android.os.Parcelable.Creator
        public TrackInfo[] newArray(int size) {
            return new TrackInfo[size];
        }
    };
    /**
     * These default to empty strings, but the setters and readString accept null, so the fields
     * may still end up null.
     */
    public String album = "";
    public String artist = "";
    public long endPos;
    public long startPos;
    public String title = "";

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public TrackInfo(int type) {
        this.type = type;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public void setEndPos(long endPos) {
        this.endPos = endPos;
    }

    public String getAlbum() {
        return this.album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return this.artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public Pair<Long, Long> getPositionRange() {
        // The positions are boxed into a Pair with start first and end second; nothing checks that
        // start is at most end.
        return new Pair<>(Long.valueOf(this.startPos), Long.valueOf(this.endPos));
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // Changing this order requires the same change in createFromParcel.
        parcel.writeInt(this.type);
        parcel.writeString(this.url);
        parcel.writeString(this.title);
        parcel.writeLong(this.startPos);
        parcel.writeLong(this.endPos);
        parcel.writeString(this.album);
        parcel.writeString(this.artist);
    }
}
