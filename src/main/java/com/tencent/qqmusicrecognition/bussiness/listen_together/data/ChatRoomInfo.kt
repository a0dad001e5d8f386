package com.tencent.qqmusicrecognition.bussiness.listen_together.data

/**
 * A listen-together room as the rooms list knows it; the tab's row model builds on it.
 */
open class ChatRoomInfo
