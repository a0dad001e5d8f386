package com.tencent.component.song.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The pay and try-play rights in a song answer of the server.
 */
public final class RightsEntity {
    @SerializedName("payDownload")
    public int payDownload;
    @SerializedName("payTrackMonth")
    public int payTrackMonth;
    @SerializedName("msgDownload")
    public int msgDownload;
    @SerializedName("msgShare")
    public int msgShare;
    @SerializedName("tryBegin")
    public int tryBegin;
    @SerializedName("tryEnd")
    public int tryEnd;
}
