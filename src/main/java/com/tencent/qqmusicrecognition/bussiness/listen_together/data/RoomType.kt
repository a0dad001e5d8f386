package com.tencent.qqmusicrecognition.bussiness.listen_together.data

/** A room open to several listeners, or one kept by a couple. */
enum class RoomType {
    Common,
    Couple
}
