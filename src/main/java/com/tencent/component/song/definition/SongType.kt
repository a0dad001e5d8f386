package com.tencent.component.song.definition

/**
 * Where a song comes from. [value] is the number stored in the database and sent by the server
 * (the "type" field of a song answer).
 */
enum class SongType(val value: Int, val formal: Boolean) {
    LOCAL(0, false),
    NORMAL(1, true),
    NORMAL_2(2, true),
    KSONG(3, false);

    val isLocal: Boolean
        get() = this == LOCAL

    companion object {
        /** Unknown values are taken as [NORMAL]. */
        @JvmStatic
        fun of(value: Int): SongType = values().firstOrNull { it.value == value } ?: NORMAL
    }
}
