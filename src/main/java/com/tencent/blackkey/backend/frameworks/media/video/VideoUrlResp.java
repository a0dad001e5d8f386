/*
 * Gson-mapped shape of a video URL response: a list of videos, each with MP4 entries that hold
 * plain and free-flow URL lists and an expire value.
 */
package com.tencent.blackkey.backend.frameworks.media.video;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoUrlResp {
    @SerializedName("videoUrls")
    public List<VideoItem> videoUrls;

    public static final class VideoItem {
        @SerializedName("mp4Urls")
        public List<Mp4Url> mp4Urls;

        public static final class Mp4Url {
            /**
             * The JSON key "url" holds a list of strings.
             */
            @SerializedName("url")
            public List<String> urls;
            @SerializedName("freeFlow_url")
            public List<String> freeFlowUrls;
            /**
             * Gson leaves this at 0 when the JSON omits the field.
             */
            @SerializedName("expire")
            public int expire;
        }
    }
}
