package com.tencent.blackkey.backend.frameworks.lyric.util

import com.bribetro.lyric.Lyric
import com.bribetro.parser.PlainLyricParser

/** Lyrics made from text. */
object LyricFactory {
    /** Plain lyric text (a header line, then one line a row) as a lyric; null when it can't be read. */
    @JvmStatic
    fun fromPlainText(text: String): Lyric? = PlainLyricParser(text, { it }).parse(false)

    /** A lyric of the one line [text] (a message in the lyric's place). */
    @JvmStatic
    fun createSingleLineLyric(text: String): Lyric? = fromPlainText("\n" + text)
}
