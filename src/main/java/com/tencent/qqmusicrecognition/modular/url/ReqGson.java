/*
 * Gson serializes this class under the annotated names. All of its state is fixed at construction:
 * the uin and download source are stored as given, and each fetch's mid, song-type value and file
 * key are appended.
 */
package com.tencent.qqmusicrecognition.modular.url;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a song-URL request: one entry per file in each list, in the same order.
 */
public final class ReqGson {
    @SerializedName("uin")
    private final String uin;
    @SerializedName("songmid")
    private final List<String> songMid = new ArrayList<>();
    @SerializedName("songtype")
    private final List<Integer> songType = new ArrayList<>();
    @SerializedName("filename")
    private final List<String> fileName = new ArrayList<>();
    @SerializedName("downloadfrom")
    private final int downloadFrom;
    /**
     * No constructor argument sets this, so every request carries ctx 1.
     */
    @SerializedName("ctx")
    private final int ctx = 1;

    /**
     * An empty fetch list yields a body with three empty arrays.
     */
    public ReqGson(List<TangoBaseSongUrlManager.FetchInfo> fetchInfoList, String uin, int downloadFrom) {
        this.uin = uin;
        this.downloadFrom = downloadFrom;
        for (TangoBaseSongUrlManager.FetchInfo fetchInfo : fetchInfoList) {
            songMid.add(fetchInfo.getExtraArgs().getMid());
            songType.add(fetchInfo.getExtraArgs().songType.getValue());
            fileName.add(fetchInfo.getFileKey());
        }
    }
}
