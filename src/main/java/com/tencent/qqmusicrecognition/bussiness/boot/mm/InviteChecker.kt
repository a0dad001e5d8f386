package com.tencent.qqmusicrecognition.bussiness.boot.mm

/**
 * An invite link is followed only when the boot settings give the invite page's address.
 */
object InviteChecker {
    fun isValid(config: ActivityDialogConfig): Boolean = !config.h5Url.isNullOrBlank()
}
