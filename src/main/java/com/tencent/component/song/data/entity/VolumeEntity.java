package com.tencent.component.song.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The loudness figures in a song answer of the server.
 */
public final class VolumeEntity {
    @SerializedName("gain")
    public double gain;
    @SerializedName("lra")
    public double lra;
    @SerializedName("peak")
    public double peak;
}
