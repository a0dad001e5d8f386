package com.tencent.blackkey.backend.frameworks.lyric.load

/**
 * The kinds of a song's lyrics, as keys of its loaded lyrics.
 */
enum class LyricType {
    normal
}
