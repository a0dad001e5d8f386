package com.tencent.component.song.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The music video in a song answer of the server.
 */
public final class MvEntity {
    @SerializedName("vid")
    public String vid;
    @SerializedName("mvid")
    public String mvid;
    @SerializedName("songFlag")
    public int songFlag;
}
