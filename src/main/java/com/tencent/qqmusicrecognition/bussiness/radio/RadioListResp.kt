package com.tencent.qqmusicrecognition.bussiness.radio

import com.google.gson.annotations.SerializedName

/** The server's radio list. */
class RadioListResp(@SerializedName("radioList") val radioList: List<RadioInfo>?)
