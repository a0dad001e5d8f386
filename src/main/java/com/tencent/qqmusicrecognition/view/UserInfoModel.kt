package com.tencent.qqmusicrecognition.view

/** The signed-in user's uin, nick name and avatar (logo) URL. */
data class UserInfoModel(
    @JvmField val uin: String?,
    @JvmField val nick: String?,
    @JvmField val logo: String?
)
