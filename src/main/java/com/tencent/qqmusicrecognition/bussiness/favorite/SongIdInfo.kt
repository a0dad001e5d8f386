package com.tencent.qqmusicrecognition.bussiness.favorite

import com.google.gson.annotations.SerializedName

/** One song of a favourite list, by id and mid. */
data class SongIdInfo(
    @SerializedName("id") val songId: Long,
    @SerializedName("mid") val songMid: String?
)
