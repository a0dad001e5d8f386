package com.tencent.qqmusicrecognition.bussiness.history.response;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusicrecognition.common.GsonResponse;

import java.util.List;

/** The history server's answer to a pull: the ids of the user's recognised songs, newest first. */
public class PullHistoryResponseJson extends GsonResponse {
    @SerializedName("song_ids")
    public List<Long> songIds;

    public boolean isSuccess() {
        return ret == 0;
    }
}
