package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.search

import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.SearchSongUiModel
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.mapper.SearchResultMapper
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.mapper.SmartSearchMapper
import com.tencent.qqmusicrecognition.bussiness.search.ItemSearchSmart
import com.tencent.qqmusicrecognition.bussiness.search.SearchUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.firstOrNull

/**
 * The add-song page's search: the suggestions for the text typed and the songs found, through the
 * search page's requests; a tap on a song asks for its pick through [selectionEvents].
 */
class AddSearchViewModel : BaseViewModel() {
    private val searchUseCase = SearchUseCase()

    private var searchJob: Job? = null

    val smartList = MutableLiveData<List<ItemSearchSmart>>()

    val songList = MutableLiveData<List<SearchSongUiModel>>()

    /** A song's position in [songList] and whether it is to be picked. */
    @JvmField
    val selectionEvents = MutableLiveData<Pair<Int, Boolean>>()

    /** Searches the songs for [text]; with [smart], the suggestions for it too, else none. */
    @JvmOverloads
    fun search(text: String, smart: Boolean = false) {
        searchJob?.cancel()
        searchJob = launch({
            smartList.value = if (smart && text.isNotEmpty()) {
                searchUseCase.doSmartSearch(text).firstOrNull()?.getOrNull().orEmpty()
                    .map { SmartSearchMapper().map(it) }
            } else emptyList()
            songList.value = if (text.isEmpty()) emptyList() else {
                searchUseCase.doSearch(text, 0, 20).firstOrNull()?.getOrNull().orEmpty()
                    .map { SearchResultMapper().map(it) }
            }
        })
    }
}
