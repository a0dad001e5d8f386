package com.tencent.qqmusicrecognition.modular.url;

import com.google.gson.annotations.SerializedName;

/**
 * A file of a song-URL answer with the server's verdict: result 0 and a URL path and key when the
 * file may be fetched, else the refusal code and message.
 */
public final class SongFileResult extends RespUrlItem {
    @SerializedName("result")
    public int result;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("urlpath")
    public String urlPath;
    @SerializedName("urlkey")
    public String urlKey;
}
