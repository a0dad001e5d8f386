package com.tencent.qqmusicrecognition.modular.url;

import com.google.gson.annotations.SerializedName;

/**
 * One file of a song-URL answer: its song, its name and the URLs to fetch it by on Wi-Fi and on
 * mobile data.
 */
public class RespUrlItem {
    @SerializedName("songmid")
    public String songMid;
    @SerializedName("filename")
    public String fileName;
    @SerializedName("wifiurl")
    public String wifiUrl;
    @SerializedName("flowurl")
    public String flowUrl;

    @Override
    public String toString() {
        return "RespUrlItem(songMid=" + songMid + ", fileName=" + fileName + ", wifiUrl=" + wifiUrl + ", flowUrl=" + flowUrl + ")";
    }
}
