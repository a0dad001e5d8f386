package com.tencent.qqmusicrecognition.bussiness.scout.data.bean

import com.google.gson.annotations.SerializedName

/** A musician as the musician server tells it: its mid and its words about itself. */
class SingerDetailItem(
    @SerializedName("basicInfo") val basicInfo: BasicInfo?,
    @SerializedName("extInfo") val extInfo: ExtInfo?
) {
    class BasicInfo(@SerializedName("singerMid") val singerMid: String?)

    class ExtInfo(@SerializedName("desc") val desc: String?)
}
