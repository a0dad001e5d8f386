package com.tencent.qqmusicrecognition.view

import com.tencent.component.song.SongInfo

/** The user's whole recognition history as the mine page shows it, and whether it is empty. */
data class AllHistoryUiModel(val songs: List<SongInfo>, val isEmpty: Boolean)
