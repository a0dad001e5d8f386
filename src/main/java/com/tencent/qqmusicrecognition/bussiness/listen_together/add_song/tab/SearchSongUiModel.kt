package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab

/**
 * A song found by the add-song page's search: [lyric] is the text the server matched, [disabledTip]
 * the message shown when a song that can't be picked is tapped.
 */
data class SearchSongUiModel @JvmOverloads constructor(
    @JvmField val songName: String, @JvmField val singerName: String, @JvmField val coverUrl: String,
    @JvmField val selectable: Boolean, @JvmField val disabledTip: Int?, @JvmField var selected: Boolean,
    @JvmField val songId: Long, @JvmField val lyric: String?, @JvmField val isPlaying: Boolean,
    @JvmField val source: String = "search"
)
