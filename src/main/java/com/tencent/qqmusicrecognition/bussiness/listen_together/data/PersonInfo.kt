package com.tencent.qqmusicrecognition.bussiness.listen_together.data

/** A room member's profile, as stored with the rooms. */
class PersonInfo(
    @JvmField val musicId: String,
    @JvmField val gender: Int,
    @JvmField val avatar: String,
    @JvmField val birthday: Long
) {
    @JvmField
    var nickName: String = ""

    /** Whether the member is in the room now (the room's detail page sets it). */
    var isOnline: Boolean = false
}

/** A member of a room and how they stand in it. */
class PersonInfo2(val id: String = "", val status: MemberStatus = MemberStatus.NORMAL)

enum class MemberStatus {
    NORMAL,
    BROKEN
}
