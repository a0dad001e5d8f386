package com.tencent.qqmusicrecognition.bussiness.report

/**
 * Reported when a room invite link is found on the clipboard.
 */
class ListenGroupInviteReport : BaseReport("yqt_room") {
    override val data: Map<String, String> = mapOf("action" to "invite")
}
