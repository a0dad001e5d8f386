package com.tencent.tme.platform.push.contracts

/**
 * The channel a push message came through: the app's own long connection, or a phone maker's push
 * service, each with the type code its push sender puts in "push.type".
 */
enum class PushFrom(val type: Int) {
    WNS(0),
    XIAOMI(1),
    HUAWEI(2),
    OPPO(4),
    VIVO(8),
    MEIZU(16);

    companion object {
        /**
         * The channel with this type code; an unknown code is the app's own channel.
         */
        @JvmStatic
        fun fromType(type: Int): PushFrom = values().firstOrNull { it.type == type } ?: WNS
    }
}
