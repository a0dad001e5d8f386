package com.tencent.qqmusicrecognition.bussiness.login

/** The login page's answer: how the user signed in ([loginType], -1 unknown) and whether they did. */
data class LoginResult(val loginType: Int, val success: Boolean)
