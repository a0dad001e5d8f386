package com.tencent.blackkey.backend.frameworks.login.persistence

/**
 * A user's gender as the login server and the user table give it; unknown values read as SECRET.
 */
enum class Gender(val value: Int) {
    SECRET(0),
    MALE(1),
    FEMALE(2);

    companion object {
        fun of(value: Int): Gender = values().firstOrNull { it.value == value } ?: SECRET
    }
}
