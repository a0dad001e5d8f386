package com.tencent.tme.platform.push.contracts

/**
 * The channel a push message came through.
 */
enum class PushFrom {
    WNS
}
