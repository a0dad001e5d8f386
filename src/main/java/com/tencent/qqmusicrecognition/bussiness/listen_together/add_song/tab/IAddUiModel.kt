package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab

/** A row of an add-song tab: the song shown, whether it can be picked and whether it is picked. */
interface IAddUiModel {
    val songName: String
    val singerName: String
    val coverUrl: String
    val songId: Long
    val source: String
    /** The message shown when a song that can't be played is tapped. */
    val disableTip: Int?
    var isSelected: Boolean
    fun canPlay(): Boolean
}
