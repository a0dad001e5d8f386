package com.tencent.qqmusicrecognition.bussiness.listen.room

/**
 * The room the user is in (its detail page is open) and how its songs follow each other.
 */
object ListenRoomManager {
    /** The pause between two songs of the room, in milliseconds (the server's songGap). */
    @JvmStatic
    var songGap: Long = 0L

    /** The room entered last ("" when none). */
    @JvmStatic
    var roomId: String = ""
}
