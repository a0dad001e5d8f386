package com.tencent.qqmusicrecognition.recognize

import com.google.gson.annotations.SerializedName
import com.tencent.component.song.remotesource.entity.SongInfoGson

/**
 * The recognition server's answer to a feature: its code, the session it answers and the matched
 * songs, best first.
 */
class RecognizeResponse {
    @SerializedName("code")
    var code = 0

    @SerializedName("session_id")
    var sessionId = 0L

    @SerializedName("result")
    var result: List<Item>? = null

    class Item {
        @SerializedName("song")
        var song: SongInfoGson? = null

        @SerializedName("score")
        var score = 0f

        @SerializedName("vibrate")
        var vibrate = false
    }
}
