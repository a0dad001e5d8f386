package com.tencent.blackkey.backend.frameworks.login.persistence

/**
 * How a user logged in. value is what a parcel or the database keeps; serverValue is what
 * requests send.
 */
enum class LoginType(val value: Int, val serverValue: Int) {
    QQ(1, 1),
    WX(2, 2);

    companion object {
        fun of(value: Int): LoginType {
            return values().firstOrNull { it.value == value }
                    ?: throw IllegalArgumentException("unknown login type: $value")
        }
    }
}
