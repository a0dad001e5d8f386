package com.tencent.component.song.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * What may be done with the song, in a song answer of the server.
 */
public final class ActionEntity {
    @SerializedName("alert")
    public int alert;
    @SerializedName("payPlay")
    public int payPlay;
    @SerializedName("payTrackPrice")
    public int payTrackPrice;
    @SerializedName("payAlbumPrice")
    public int payAlbumPrice;
    @SerializedName("msgId")
    public int msgId;
    @SerializedName("msgFav")
    public int msgFav;
    @SerializedName("msgPay")
    public int msgPay;
    @SerializedName("tjReport")
    public String tjReport;
}
