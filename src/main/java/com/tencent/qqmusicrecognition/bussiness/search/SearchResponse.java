package com.tencent.qqmusicrecognition.bussiness.search;

import com.google.gson.annotations.SerializedName;
import com.tencent.component.song.remotesource.entity.SongInfoGson;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;
import com.tencent.qqmusicrecognition.common.GsonResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The search module's answer: one page of songs, each with the text it matched.
 */
public final class SearchResponse {
    @SerializedName("list")
    public List<SearchItem> list = new ArrayList<>();

    public static final class SearchItem {
        @SerializedName("song")
        public SongInfoGson song;
        @SerializedName("tag")
        public String tag;
    }

    /** Reads the module's data; a data object without a list gives an empty page. */
    public static SearchResponse fromJson(GsonResponse response) {
        SearchResponse result = JsonHelper.fromJsonElement(response.data, SearchResponse.class);
        if (result == null) {
            result = new SearchResponse();
        }
        if (result.list == null) {
            result.list = new ArrayList<>();
        }
        return result;
    }
}
