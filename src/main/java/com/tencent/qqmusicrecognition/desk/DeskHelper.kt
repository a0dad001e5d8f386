package com.tencent.qqmusicrecognition.desk

import com.tencent.qqmusicrecognition.bussiness.desk.DeskStatus

/**
 * The floating recogniser's (the desk's) current status, null while it has never shown.
 */
object DeskHelper {
    @JvmStatic
    var deskStatus: DeskStatus? = null
}
