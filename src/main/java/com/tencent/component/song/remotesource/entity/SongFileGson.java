package com.tencent.component.song.remotesource.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The file part of a song answer of the server: the media id, the size of each quality and the
 * try-play range; stored with the song as JSON.
 */
public final class SongFileGson {
    @SerializedName("mediaMid")
    public String mediaMid = "";
    @SerializedName("lqSize")
    public long lqSize;
    @SerializedName("hqSize")
    public long hqSize;
    @SerializedName("sqSize")
    public long sqSize;
    @SerializedName("actionIcons")
    public int actionIcons;
    @SerializedName("mvWatchType")
    public int mvWatchType;
    @SerializedName("tryPlayStart")
    public int tryPlayStart;
    @SerializedName("tryPlayEnd")
    public int tryPlayEnd;
}
