package com.tencent.qqmusicrecognition.bussiness.favorite

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A video as the server describes it: its id, name and description, cover, singers and uploader,
 * play count, publication time and length.
 */
class VideoDetail : Serializable {
    @SerializedName("vid")
    var vid: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("desc")
    var desc: String = ""

    @SerializedName("cover_pic_medium")
    var coverPicMedium: String = ""

    @SerializedName("singers")
    var singers: List<Singer> = emptyList()

    @SerializedName("uploader_nick")
    var uploaderNick: String = ""

    @SerializedName("playcnt")
    var playCount: Long = 0L

    /** Publication time, in seconds. */
    @SerializedName("pubdate")
    var publishTime: Long = 0L

    /** Length, in seconds. */
    @SerializedName("duration")
    var duration: Long = 0L

    /** A singer of the video. */
    class Singer : Serializable {
        @SerializedName("id")
        var id: Long = 0L

        @SerializedName("mid")
        var mid: String = ""

        @SerializedName("name")
        var name: String = ""
    }
}
