package com.tencent.qqmusicrecognition.bussiness.history

import android.content.Context
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.modular.MusicApplication
import com.tencent.qqmusicrecognition.ext.withIO
import com.tencent.qqmusicrecognition.extensions.AppComponents
import com.tencent.qqmusicrecognition.songinfo.songIdListToSongInfoList

/**
 * The songs recognised on this device, newest first: their ids are kept in the "recognize_history"
 * preferences, the songs themselves in the song database.
 */
object RecognizeHistoryManager {
    private const val KEY_IDS = "ids"

    private val sp by lazy {
        MusicApplication.Companion.get().getSharedPreferences("recognize_history", Context.MODE_PRIVATE)
    }

    @Synchronized
    fun getHistoryListId(): List<Long> =
        sp.getString(KEY_IDS, "").orEmpty().split(',').filter { it.isNotEmpty() }.map { it.toLong() }

    suspend fun getHistoryList(): List<SongInfo> = withIO {
        val ids = getHistoryListId()
        if (ids.isEmpty()) emptyList() else songIdListToSongInfoList(ids)
    }

    fun addHistory(song: SongInfo) = addHistoryList(listOf(song))

    /** Puts [songs] at the top, in their order; a song already in the history moves up. */
    @Synchronized
    fun addHistoryList(songs: List<SongInfo>) {
        if (songs.isEmpty()) return
        AppComponents.getSongInfoManager().save(songs, false).subscribe({}, {})
        val added = songs.map { it.id }.distinct()
        store(added + getHistoryListId().filter { it !in added })
    }

    @Synchronized
    fun deleteHistoryList(songs: List<SongInfo>) {
        val removed = songs.map { it.id }.toSet()
        store(getHistoryListId().filter { it !in removed })
    }

    @Synchronized
    fun clearHistory() = store(emptyList())

    private fun store(ids: List<Long>) {
        sp.edit().putString(KEY_IDS, ids.joinToString(",")).apply()
    }
}
