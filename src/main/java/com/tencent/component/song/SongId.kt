package com.tencent.component.song

import com.tencent.component.song.definition.SongType
import java.io.Serializable

/**
 * Names one song: its cache [key] (see [SongInfo.computeKey]), its server [id] and its [type].
 */
data class SongId(
        @JvmField val key: Long,
        @JvmField val id: Long,
        @JvmField val type: SongType
) : Serializable
