package com.tencent.component.song.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A singer in a song answer of the server.
 */
public final class SingerEntity {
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
}
