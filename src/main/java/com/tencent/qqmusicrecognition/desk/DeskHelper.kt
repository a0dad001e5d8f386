package com.tencent.qqmusicrecognition.desk

import com.tencent.qqmusicrecognition.bussiness.desk.Desk
import com.tencent.qqmusicrecognition.bussiness.desk.DeskStatus

/**
 * The floating recogniser's (the desk's) current status, null while it has never shown, and the
 * desk showing now ([current], null while none shows).
 */
object DeskHelper {
    @JvmStatic
    var deskStatus: DeskStatus? = null

    @JvmStatic
    var current: Desk? = null
}
