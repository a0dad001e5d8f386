package com.tencent.qqmusicrecognition.bussiness.radio.danmu

/** A user's comment, or one the app itself adds (shown under the app's name). */
enum class DanmuType {
    USER,
    OFFICIAL
}
