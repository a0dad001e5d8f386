package com.tencent.qqmusicrecognition.bussiness.radio

import com.google.gson.annotations.SerializedName

/** A page of a radio's songs. */
class RadioSongInfoResp(@SerializedName("radioSong") val radioSong: List<RadioSongInfo>?)
