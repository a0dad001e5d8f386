package com.tencent.qqmusicrecognition.bussiness.radio

import androidx.lifecycle.MutableLiveData
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.bussiness.radio.danmu.DanmuEntity
import com.tencent.qqmusicrecognition.util.PlaybackController
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The radio page's state: the radio's songs (fetched and played through the radio use case by the
 * radio's manager), the song that plays, its comments, and the error of a radio with no songs.
 */
abstract class DefaultRadioViewModel : BaseViewModel(), KoinComponent {
    abstract val diff: IRadioDiff

    private val useCase: RadioUseCase by inject()

    val songs = MutableLiveData<List<RadioUi>>()
    val error = MutableLiveData(false)
    val comments = MutableLiveData<List<DanmuEntity>>()

    /** A new round of the radio: its first page replaces the play list and plays. */
    fun start() {
        RadioUseCase.reset()
        fetch(PlayModes.SINGLE_LOOP, true)
    }

    /** The next song of the radio's list; after its last one, more of the radio's songs join the list. */
    fun next() {
        val index = PlaybackController.getCurrentIndex() + 1
        if (index < PlaybackController.getPlayListData().songs.size) {
            PlaybackController.playAt(index)
        } else {
            fetch(PlayModes.APPEND, false, play = true)
        }
    }

    fun loadComments(song: SongInfo?) {
        launch({ comments.value = useCase.commentList(song, 0) })
    }

    private fun fetch(strategy: Int, priority: Boolean, play: Boolean = false) {
        val before = PlaybackController.getPlayListData().songs.size
        launch({
            val list = useCase.radioSongInfo(diff.manager, strategy, priority)
            if (list.isNullOrEmpty()) {
                error.value = songs.value.isNullOrEmpty()
                return@launch
            }
            songs.value = RadioKeeper.getRadioSongs().toList()
            if (play) {
                PlaybackController.playAt(before)
            }
        }, { error.value = songs.value.isNullOrEmpty() })
    }
}
