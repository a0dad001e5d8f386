package com.tencent.qqmusicrecognition.bussiness.radio

import com.google.gson.annotations.SerializedName

/** One song of a radio, by its song id. */
class RadioSongInfo(@SerializedName("songId") val songId: Long?)
