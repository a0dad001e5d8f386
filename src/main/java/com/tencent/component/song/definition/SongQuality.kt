package com.tencent.component.song.definition

import com.tencent.component.song.remotesource.entity.SongFileGson

/**
 * The qualities a song can be played or downloaded in, lowest first; [NULL] is none.
 */
enum class SongQuality(val value: Int) {
    NULL(0),
    NORMAL(1),
    HQ(2),
    SQ(3);

    companion object {
        @JvmStatic
        fun of(value: Int): SongQuality? = values().firstOrNull { it.value == value }

        /**
         * The best quality the song's file offers and its switch allows.
         */
        @JvmStatic
        fun resolve(file: SongFileGson?, alert: Int): SongQuality {
            if (file == null || !SongFlags.hasFlag(alert, SongFlags.ALERT_PLAYABLE)) {
                return NULL
            }
            return when {
                file.sqSize > 0L -> SQ
                file.hqSize > 0L -> HQ
                file.lqSize > 0L -> NORMAL
                else -> NULL
            }
        }
    }
}
