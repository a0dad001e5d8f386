package com.tencent.qqmusicrecognition.bussiness.radio

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/** A page of a song's comments; data holds the total count under "total". */
class CommentListResp(
    @SerializedName("comments") val comments: List<Comment>?,
    @SerializedName("data") val data: JsonObject?
) {
    /** One comment: the writer's avatar and nick and the text. */
    class Comment(
        @SerializedName("avatar") val avatar: String?,
        @SerializedName("nick") val nick: String?,
        @SerializedName("content") val content: String?
    )
}
