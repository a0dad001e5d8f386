package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab

/** A song of the user's favourites on the add-song page. */
data class MyFavSongUiModel @JvmOverloads constructor(
    override val songName: String, override val singerName: String, override val coverUrl: String,
    val playable: Boolean, override val disableTip: Int?, override var isSelected: Boolean,
    override val songId: Long, override val source: String = "myFav"
) : IAddUiModel {
    override fun canPlay() = playable
}

/** A song the user boosted, on the add-song page. */
data class MyBoostSongUiModel @JvmOverloads constructor(
    override val songName: String, override val singerName: String, override val coverUrl: String,
    val playable: Boolean, override val disableTip: Int?, override var isSelected: Boolean,
    override val songId: Long, override val source: String = "myBoost"
) : IAddUiModel {
    override fun canPlay() = playable
}

/** A song of the recognition history on the add-song page. */
data class HistorySongUiModel @JvmOverloads constructor(
    override val songName: String, override val singerName: String, override val coverUrl: String,
    val playable: Boolean, override val disableTip: Int?, override var isSelected: Boolean,
    override val songId: Long, override val source: String = "history"
) : IAddUiModel {
    override fun canPlay() = playable
}

/** A song the room played lately; [key] is the room list it was played from. */
data class RecentPlaySongUiModel @JvmOverloads constructor(
    override val songName: String, override val singerName: String, override val coverUrl: String,
    val playable: Boolean, override val disableTip: Int?, override var isSelected: Boolean,
    @JvmField val key: Long, @JvmField val id: Int, override val source: String = "recentPlay"
) : IAddUiModel {
    override val songId: Long get() = id.toLong()
    override fun canPlay() = playable
}
