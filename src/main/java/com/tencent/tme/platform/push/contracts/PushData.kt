package com.tencent.tme.platform.push.contracts

/**
 * One push message: its content (JSON text), the channel it came through, whether it started the
 * app and whether it was shown as a notification.
 */
class PushData(
        @JvmField val content: String,
        @JvmField val from: PushFrom,
        @JvmField val coldStart: Boolean,
        @JvmField val hasDisplay: Boolean
) {
    override fun toString(): String = "PushData(from=$from, coldStart=$coldStart, hasDisplay=$hasDisplay, content=$content)"
}
