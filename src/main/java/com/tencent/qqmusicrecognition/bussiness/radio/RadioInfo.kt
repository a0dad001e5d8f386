package com.tencent.qqmusicrecognition.bussiness.radio

import com.google.gson.annotations.SerializedName

/** One radio of the radio list: its id (null for an entry the app can't play), texts and cover. */
class RadioInfo(
    @SerializedName("id") val id: Int?,
    @SerializedName("name") val name: String?,
    @SerializedName("desc") val desc: String?,
    @SerializedName("pic") val pic: String?,
    @SerializedName("radioListenCount") val radioListenCount: Long?
)
