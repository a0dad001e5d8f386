package com.tencent.qqmusicrecognition.bussiness.player.item.data

import androidx.recyclerview.widget.RecyclerView
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.bussiness.player.item.PlayerViewMode

/** A cell of the result page's list; each kind has its holder in PlayerBaseHolder.HOLDERS. */
open class PlayerCellData

/** Where a song that is played from the result page was tapped. */
enum class PlaySongFrom {
    HEADER,
    OPERATION,
    MULTI_RESULTS,
    RANK
}

/** The result page's top bar: the recognised song and the page's mode. */
class RootData(@JvmField var mode: PlayerViewMode) {
    @JvmField var songName: String? = null
    @JvmField var singerName: String? = null
    @JvmField var coverUrl: String? = null
    @JvmField var songInfo: SongInfo? = null
}

/** The header: the recognised song's cover, name and singer, when it was recognised and how long it is. */
class HeaderCellData(@JvmField var mode: PlayerViewMode) : PlayerCellData() {
    @JvmField var songInfo: SongInfo? = null
    @JvmField var songName: String? = null
    @JvmField var singerName: String? = null
    @JvmField var coverUrl: String? = null
    @JvmField var launchTimestamp = 0L
    @JvmField var durationMillis = 0L
    @JvmField var isNoCopyright = false
}

/** The play button under the header. */
class OperationCellData(@JvmField var mode: PlayerViewMode) : PlayerCellData() {
    @JvmField var songInfo: SongInfo? = null
    @JvmField var songList: MutableList<SongInfo>? = null
    @JvmField var isNoCopyright = false
}

/** A section's title. */
open class TitleCellData(@JvmField val title: String) : PlayerCellData()

/** The line between the feeds and the rank's songs. */
class ExpertCellDividerData : TitleCellData("")

/** A song row: tapping it plays [songList] (or the song alone) from the song. */
class SongCellData @JvmOverloads constructor(
    @JvmField val songInfo: SongInfo?,
    @JvmField val songName: String?,
    @JvmField val coverUrl: String?,
    @JvmField val singerName: String?,
    @JvmField val score: Float = 0f,
    @JvmField var playFrom: PlaySongFrom = PlaySongFrom.RANK
) : PlayerCellData() {
    @JvmField var songList: MutableList<SongInfo>? = null
}

/** A horizontal list of cells (a radio strip). */
class CellListData(@JvmField val items: List<Any>) : PlayerCellData()

/** A horizontal pager of cells, sharing [recycledViewPool] when it is given. */
class CellPagerData(@JvmField val items: List<Any>, @JvmField val recycledViewPool: RecyclerView.RecycledViewPool?) : PlayerCellData()

/** A video of the song: its title, cover, length in seconds, play count and id. */
class MvCellData(
    @JvmField val title: String?,
    @JvmField val coverUrl: String?,
    @JvmField val duration: Long,
    @JvmField val playCount: Long,
    @JvmField val vid: String
) : PlayerCellData()
