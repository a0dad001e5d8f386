package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song

import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The add-song page's pool of picked songs, shared by its tabs and its search: the songs picked,
 * and the send to the room.
 */
class AddSongViewModel : BaseViewModel(), KoinComponent {
    private val addSongUseCase: AddSongUseCase by inject()

    /** The songs picked, in the order they were picked. */
    val selectedWrappers = MutableLiveData<List<AddSongWrapper>>(emptyList())

    /** A tab's key and whether all of its songs are picked (true) or none (false). */
    val selectedTypeChange = MutableLiveData<Pair<String, Boolean>>()

    /** True once the room took the picked songs. */
    val added = MutableLiveData<Boolean>()

    /**
     * The songs the tab of [key] shows now. Nothing on the page reads a tab's whole list (it has no
     * select-all control), so none is kept.
     */
    @Suppress("UNUSED_PARAMETER")
    fun updateList(key: String, list: List<AddSongWrapper>) {
    }

    /** Picks [wrapper], or drops it from the picked songs. */
    fun updateSelected(selected: Boolean, wrapper: AddSongWrapper) {
        val picked = selectedWrappers.value.orEmpty()
        selectedWrappers.value = when {
            !selected -> picked - wrapper
            wrapper in picked -> picked
            else -> picked + wrapper
        }
    }

    /** Sends the picked songs to the room [roomId]. */
    fun addSongs(roomId: String) {
        launch({
            addSongUseCase.addSongs(selectedWrappers.value.orEmpty(), roomId)
            added.value = true
        })
    }
}
