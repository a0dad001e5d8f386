/*
 * Loads radio songs and their comments for the radio screen. A page index kept in RadioKeeper is
 * read, moved on in single-loop mode and sent to the repository. Valid results get their full
 * SongInfo, which comes from an Rx single bridged into a coroutine, and are then mapped to UI
 * items. Non-empty lists are saved to RadioKeeper and handed to the manager to play. Danmu loading
 * may put an official entry first, and the companion helpers act on RadioKeeper's shared state.
 */
package com.tencent.qqmusicrecognition.bussiness.radio

import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.mvvm.IUseCase
import com.tencent.qqmusicrecognition.bussiness.player.PlayRepository
import com.tencent.qqmusicrecognition.bussiness.radio.danmu.DanmuEntity
import com.tencent.qqmusicrecognition.bussiness.radio.danmu.DanmuType
import com.tencent.qqmusicrecognition.modular.MusicContext
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RadioUseCase : IUseCase, KoinComponent {
    private val radioRepo: RadioRepository by inject()

    private val playRepo: PlayRepository by inject()

    suspend fun radioSongInfo(
        manager: IRadioManager,
        strategy: Int,
        hasFetchPriority: Boolean
    ): List<RadioUi>? {
        // The page only moves on in single-loop mode. For example, stored page 3 becomes request
        // page 4, and 4 is saved before the request runs.
        val isSingleLoop = PlayModes.isSingleLoop(strategy)
        var pageIndex: Int = RadioKeeper.getPage()
        if (isSingleLoop) {
            pageIndex += 1
        }
        RadioKeeper.updatePage(pageIndex)
        val temp = radioRepo.radioSongInfo(
            manager.id,
            page = pageIndex,
            priority = hasFetchPriority
        )
         // Only items passing isNormalValid are converted, saved and played.
         val validItems =  temp
             .filter { it.isNormalValid() }
        val ui = convertUiList(validItems)
        // An empty list skips saving and playback but is still returned.
        if (ui.isNotEmpty()) {
            RadioKeeper.saveList(manager.id, ui)
            manager.playRadio(validItems, strategy)
        }
        return ui
    }

    private suspend fun convertUiList(radioSongs: List<RadioSongInfo>): List<RadioUi> {
        // Each item's entity is set here, before the items are wrapped into UI objects.
        fetchNSaveSongInfo(radioSongs)
        return toUiList(radioSongs)
    }

    suspend fun commentList(song: SongInfo?, page: Int): List<DanmuEntity> {
        val comments = radioRepo.commentList(song?.id.toString(), page)
            .comments
            .map {
                it.let { DanmuEntity(it.avatar, it.nick, it.content) }
            }
        var result = comments

        // 官方弹幕随机出现
        if (result.isNotEmpty()) {
            val danmuArr = MusicContext.get().resources.getStringArray(R.array.official_danmu_array)
            // The range includes danmuArr.size, so that one value in size + 1 adds no official
            // entry. With 5 strings, a draw of 5 yields null.
            val number = (0..danmuArr.size).random()
            val dm = when {
                number < danmuArr.size -> {
                    when (number) {
                        // Indexes 1 and 2 use a formatted string with a random number from 3 to
                        // 7000 instead of the array text.
                        1 -> {
                            DanmuEntity("", MusicContext.get().getString(R.string.app_name), MusicContext.get().getString(R.string.danmu_official_2,(3..7000).random()), DanmuType.OFFICIAL)
                        }
                        2 -> {
                            DanmuEntity("",MusicContext.get().getString(R.string.app_name), MusicContext.get().getString(R.string.danmu_official_2,(3..7000).random()), DanmuType.OFFICIAL)
                        }
                        else -> {
                            DanmuEntity("",MusicContext.get().getString(R.string.app_name), danmuArr[number], DanmuType.OFFICIAL)
                        }
                    }
                }
                else -> null
            }
            // The official entry, when present, goes before the fetched comments.
            result = listOfNotNull(dm) + result

        }
        return result
    }

    suspend fun addComment(song: SongInfo?, content :String):Boolean {
        // A null song or null id returns false without calling the repository.
        return (song?.id?: return false).let { sid ->
            radioRepo.addComment(sid.toString(),content)
        }
    }

    private suspend fun fetchNSaveSongInfo(songInfo: List<RadioSongInfo>) {
        songInfo.forEach {
            // Songs are fetched one at a time in list order, and a null songId throws here.
            val single = playRepo.getSongInfo(it.songId!!)
            // An Rx error resumes with an exception that propagates out of radioSongInfo.
            // Cancelling the coroutine disposes the subscription.
            val handler = suspendCancellableCoroutine<SongInfo> { cont ->
                val disposable = single.subscribe({ song -> cont.resume(song) }, { error -> cont.resumeWithException(error) })
                cont.invokeOnCancellation { disposable.dispose() }
            }
            it.entity = handler
        }
    }

    companion object {

        private fun toUiList(list: List<RadioSongInfo>): List<RadioUi> {
            return list.map {
                // songName, singerName and songPic must be non-null, or the mapping throws.
                RadioSongAdapter.RadioSongUi(
                    RadioSongAdapter.RadioSong(
                        it.songName!!,
                        it.singerName!!, it.songPic!!, it)
                ).apply {
                    songId = it.songId?.toLong()
                    songMid = it.songMid
                }
            }
        }

        fun reset() {
            RadioKeeper.reset()
        }

        fun updateLikeState(ui: RadioUi, isLike: Boolean) {
            RadioKeeper.INSTANCE.updateLikeState(ui, isLike)
        }

        fun updateLyric(ui: RadioUi) {
            val current = RadioKeeper.findTarget(ui)
            // The lyric is copied only when RadioKeeper finds a matching item.
            current?.lyric = ui.lyric
        }
    }
}
