package com.tencent.qqmusicrecognition.modular.url;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A song-URL answer: its code, how many seconds the URLs stay valid, and the files.
 */
public final class RespGson {
    @SerializedName("retcode")
    public int retCode;
    @SerializedName("expiration")
    public long expiration;
    @SerializedName("songfiles")
    public List<SongFileResult> songFiles = new ArrayList<>();

    /** The files as URL items. */
    public List<RespUrlItem> getItems() {
        return songFiles == null ? Collections.<RespUrlItem>emptyList() : new ArrayList<RespUrlItem>(songFiles);
    }
}
