/*
 * Drives the search screen: the history list, as-you-type suggestions, paged search results,
 * playing a chosen result and which panel is visible. Text changes go through onEditTextChanged
 * and doSmartSearch, and a submitted key goes through searchInternal and searchByIndex. Both read
 * the first emission of a SearchUseCase flow and map it into list items. Two counters,
 * mSmartRequestSep and mSearchRequestSeq, let only the newest request publish its result. Every
 * state change ends in refreshVisible, which turns the LiveData and flags into the exclusive
 * visibility switches the layout binds to.
 */
package com.tencent.qqmusicrecognition.bussiness.search

import android.text.SpannableStringBuilder
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.frontend.text.ViewActivityKt
import com.tencent.blackkey.utils.NetworkUtils
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.ext.withIO
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.loading.LoadingState
import com.tencent.qqmusicrecognition.base.loadmore.LoadMoreHelper
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.bussiness.player.PlayRepository
import com.tencent.qqmusicrecognition.bussiness.player.PlaySourceHelper
import com.tencent.qqmusicrecognition.extensions.AppComponents
import com.tencent.qqmusicrecognition.modular.songutil.SongPlayKt
import com.tencent.qqmusicrecognition.songinfo.songAndSave
import com.tencent.qqmusicrecognition.util.AppResources
import com.tencent.qqmusicrecognition.util.PlaybackController
import com.tencent.qqmusicrecognition.router.ActivityLauncher
import com.tencent.qqmusicrecognition.view.dialog.DialogHelper
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 搜索
 */
class SearchViewModel(
    playRepo: PlayRepository
) : BaseViewModel(), KoinComponent {

    companion object {
        private const val TAG = "SearchViewModel"
    }

    /**
     * Resolved lazily through Koin on first use, so the first suggestion or search request
     * triggers the lookup.
     */
    private val searchUseCase: SearchUseCase by inject()
    // 请求历史纪录
    var historyDataList = MutableLiveData<List<String>>()
        private set
    // 智能搜索列表数据源
    var smartSearchDataList = MutableLiveData<List<ItemSearchSmart>?>()
        private set
    // 空界面数据
    @JvmField
    val smartEmptyText = ObservableField<String?>()
    // 空界面显隐
    val smartEmptyTextVisible = ObservableField<Boolean>()
    // 搜索结果列表
    var searchDataList = MutableLiveData<List<ItemSearchResult>?>()
        private set
    /**
     * True only after a submitted search returned an empty first page; refreshVisible then shows
     * the empty-result tip alone. Focus gain and the clear button reset it.
     */
    private var searchEmpty = false
    /**
     * 搜索结果空显隐
     */
    @JvmField
    val searchEmptyTextVisible = ObservableField<Boolean>()
    /**
     * Suggestion request counter. It is bumped for every suggestion request, for emptied input and
     * for each submitted search, so a reply that returns after any of these no longer matches and
     * is dropped.
     */
    private var mSmartRequestSep = 0
    // 搜索结果加载更多
    val loadMoreList = MutableLiveData<List<ItemSearchResult>>()
    // 加载更多
    internal val resultLoadMoreHelper = LoadMoreHelper()
    // toast资源文字tips
    val toast = MutableLiveData<Int>()
    // 搜索中的加载状态
    val searchState = MutableLiveData<LoadingState>()
    // 隐藏软键盘并移除焦点
    @JvmField
    val hideSoftAndRemoveFocus = MutableLiveData<Boolean>()
    // 删除按钮
    @JvmField
    val editClearVisible = ObservableField<Boolean>()
    // 历史纪录
    @JvmField
    val historyVisible = ObservableField<Boolean>()
    // 智能搜索
    @JvmField
    val smartRvVisible = ObservableField<Boolean>()
    // 搜索结果
    @JvmField
    val resultRvVisible = ObservableField<Boolean>()
    @JvmField
    val emptyVisible = ObservableField<Boolean>()
    // 无网络
    @JvmField
    val noNetworkVisible = MutableLiveData<Boolean>()
    // 搜索框中用户输入的内容
    private var mEditTextStr: String = ""
    /**
     * Snapshot read by refreshVisible; only checkNetwork refreshes it, so the no-network panel
     * reflects the last check.
     */
    private var mNetworkAvailable = NetworkUtils.isNetworkAvailable()
    private var mCurrentMedia: SongInfo? = null
    /**
     * Next result page to request, 1-based: a new search loads page 1 and leaves 2, and each
     * successful load-more advances it by one.
     */
    private var mSearchIndex = 1
    /**
     * Key of the last successful search, reused by loadMoreSearchResult; a failed or cancelled
     * search leaves the previous key.
     */
    private var mSearchKey = ""
    // 搜索取消
    private var mSearchCanceled = false
    // Counts submitted searches so that only the latest one may publish its result.
    private var mSearchRequestSeq = 0
    /**
     * Set when a search is submitted so that later text changes, including writing the key back
     * into editText, fetch no suggestions until the field regains focus.
     */
    private var blockSmartSearch = false
    val editText = MutableLiveData<String?>()
    val playEntranceVisible = MutableLiveData<Boolean>()
    // 正在播放的songId
    val refreshPlayingItem = MutableLiveData<Long>()

    /**
     * Keeps mCurrentMedia in step with the player so new result rows and refreshPlayingItem mark
     * the playing song; the subscription is held in disposables() and errors are ignored.
     */
    init {
        disposables().add(
            playRepo.currentMedia
                .subscribe({
                    mCurrentMedia = it
                    refreshPlayingSong()
                    Logger.d(TAG, "播放歌曲切换, curMedia = $mCurrentMedia")
                }, { })
        )
    }

    /**
     * History is loaded before refreshVisible runs so the history panel can show on first display.
     */
    fun initData() {
        launch({
            historyDataList.value = SearchHistoryManager.getSearchHistory()
            refreshVisible()
        }, { })
    }

    /**
     * 搜索框输入变化
     */
    fun onEditTextChanged(text: String) {
        // mEditTextStr is stored before the early returns so the suggestion prompt and focus
        // regain always use the latest input.
        launch({
            mEditTextStr = text
            editClearVisible.set(mEditTextStr.isNotEmpty())
            if (text.isEmpty()) {
                // Bumping the counter makes any suggestion still in flight for earlier text stale,
                // so it cannot refill the list after the field was emptied.
                mSmartRequestSep++
                smartSearchDataList.value = null
                refreshVisible()
                return@launch
            }
            try {
                if (blockSmartSearch) {
                    return@launch
                }
                // Typing "a" then "ab" issues requests 1 and 2; if the reply for "a" arrives last,
                // the counter is already 2, so it is ignored.
                val request = ++mSmartRequestSep
                val smartList = doSmartSearch(text)
                if (mSmartRequestSep != request) {
                    return@launch
                }
                smartSearchDataList.value = smartList
                if (smartList.isEmpty()) {
                    // An empty suggestion list turns into a search prompt for the raw text;
                    // refreshVisible shows it alone and tapping it calls onClickSmartEmptyText.
                    smartEmptyText.set("搜索\"$text\"")
                } else {
                    smartEmptyText.set(null)
                }
                refreshVisible()
            } catch (t: Throwable) {
                // 可以打印，但是不用提示用户
                Logger.e(TAG, "smart search failed.", t)
            }
        }, { })
    }

    fun onEditTextFocusChanged(hasFocus: Boolean) {
        launch({
            // Regaining focus leaves result mode: results and the empty flag are cleared,
            // suggestions are unblocked and rerun for the stored text.
            if (hasFocus) {
                blockSmartSearch = false
                searchDataList.value = null
                searchEmpty = false
                refreshVisible()
                onEditTextChanged(mEditTextStr)
            }
        }, { })
    }

    fun onClickSmartEmptyText(v: View) {
        searchInternal(mEditTextStr, ViewActivityKt.findActivity(v.context))
    }

    /** A tapped suggestion is searched. */
    fun onSmartItemClick(v: View, item: ItemSearchSmart) {
        searchInternal(item.text.toString(), ViewActivityKt.findActivity(v.context))
    }

    /**
     * Runs a new search from page 1. Only a request that is neither cancelled nor superseded by a
     * newer search may publish its list. A failed request shows a toast. Both paths end by
     * restoring visibility and the idle state.
     */
    private fun searchInternal(searchKey: String, activity: AppCompatActivity?) {
        launch({
            if (activity == null) {
                return@launch
            }
            if (searchKey.isEmpty()) {
                toast.value = R.string.string_search_key_no_empty
                return@launch
            }
            // Keyboard, prompt and field text are settled first; blocking suggestions and bumping
            // mSmartRequestSep stop a pending suggestion reply from covering the results.
            hideSoftAndRemoveFocus.value = true
            smartEmptyText.set(null)
            editText.value = searchKey
            blockSmartSearch = true
            mSmartRequestSep++
            val searchRequest = ++mSearchRequestSeq
            searchState.value = LoadingState.LoadingWithMessage(
                AppResources.getString(R.string.string_searching)
            ) {
                mSearchCanceled = true
            }
            // Offline, checkNetwork has already shown a toast and updated the snapshot, so only
            // the visibility and loading state need resetting.
            if (!checkNetwork()) {
                refreshVisible()
                searchState.value = LoadingState.IdleState
                return@launch
            }
            try {
                mSearchCanceled = false
                mSearchIndex = 1
                val list = searchByIndex(searchKey, mSearchIndex)
                // A stale or cancelled search returns here without publishing its list, updating
                // history or changing mSearchKey.
                if (mSearchCanceled || mSearchRequestSeq != searchRequest) {
                    return@launch
                }
                // Pages hold 20 items; 13 results means no further page, while exactly 20 allows
                // load-more to try page 2.
                resultLoadMoreHelper.setHasMore(list.size == 20)
                mSearchIndex += 1
                searchDataList.value = list
                searchEmpty = list.isEmpty()
                // History is recorded only after a successful query, then reread so the list shows
                // the new key.
                SearchHistoryManager.onSearched(searchKey)
                historyDataList.value = SearchHistoryManager.getSearchHistory()
                mSearchKey = searchKey
            } catch (t: Throwable) {
                Logger.e(TAG, "searchByIndex failed.", t)
                toast.value = R.string.string_search_failed
            }
            refreshVisible()
            searchState.value = LoadingState.IdleState
        }, {
            Logger.e(TAG, "searchInternal failed.", it)
            searchState.value = LoadingState.IdleState
        })
    }

    /**
     * 点击搜索结果之后，播放音乐并跳转到播放器
     */
    fun onSearchItemClicked(v: View?, data: ItemSearchResult) {
        launch({
            if (v == null) {
                return@launch
            }
            // Dimmed rows are not played; the user only gets the no-permission toast.
            if (data.dimmed) {
                toast.value = R.string.string_song_no_permission
                return@launch
            }
            // The result row carries only partial song data, so full info is fetched on the IO
            // dispatcher before queueing.
            val songInfo = withIO {
                // 通过详情接口获取完整的歌曲信息后再播放
                AppComponents.getSongInfoManager().songAndSave(data.song.songId)
            }
            val playQueue = listOf(songInfo) ?: return@launch
            PlaySourceHelper.setSource(6)
            val activity = ViewActivityKt.findActivity(v.context)
            // Playback and the player page both need a hosting activity; without one nothing
            // plays, yet the playing highlight is still refreshed.
            if (activity != null) {
                PlaybackController.play(playQueue, 0, true)
                ActivityLauncher.openPlayPage(activity)
            }
            // 刷新当前正在播放的歌曲
            refreshPlayingSong(songInfo.id)
        }, { })
    }

    /**
     * 清除搜索历史
     */
    fun clearSearchHistory(activity: AppCompatActivity?) {
        // History is cleared only from the dialog's positive button; dismissing the dialog changes
        // nothing.
        launch({
            if (activity == null) {
                return@launch
            }
            DialogHelper.show(activity,
                "clear_search_history",
                content = AppResources.getString(R.string.string_clear_history_tips),
                positiveButton = AppResources.getString(R.string.btn_clear_history),
                onPositiveClicked = {
                    SearchHistoryManager.clear()
                    historyDataList.value = emptyList()
                    refreshVisible()
                }
            )
        }, { })
    }

    /**
     * Only the result list and its empty flag are reset; suggestions and prompt text stay as they
     * were.
     */
    fun onEditClearBtnClicked() {
        launch({
            searchDataList.value = null
            searchEmpty = false
            refreshVisible()
        }, { })
    }

    fun refreshPlayingSong(id: Long? = null) {
        launch({
            // An explicit id wins over the player's current media; with neither, nothing is
            // emitted.
            val songId = id ?: mCurrentMedia?.id
            if (songId != null) {
                refreshPlayingItem.value = songId
            }
        }, { })
    }

    /**
     * 加载更多搜索结果
     */
    fun loadMoreSearchResult() {
        // Continues the last successful search at mSearchIndex; the index advances only after a
        // page arrives, so a failed page is requested again next time.
        launch({
            if (!checkNetwork()) {
                toast.value = R.string.string_no_network
                resultLoadMoreHelper.onLoadMoreError()
                return@launch
            }
            try {
                val list = searchByIndex(mSearchKey, mSearchIndex)
                Logger.d(TAG, "load more, index = $mSearchIndex, key = $mSearchKey")
                // A page of 20 or more keeps paging on, and a shorter page ends it.
                resultLoadMoreHelper.setHasMore(list.size >= 20)
                loadMoreList.value = list
                mSearchIndex += 1
            } catch (t: Throwable) {
                Logger.e(TAG, "search load more failed", t)
                resultLoadMoreHelper.onLoadMoreError()
            }
        }, { })
    }

    fun onSmartRvScrolled() {
        launch({
            hideSoftAndRemoveFocus.value = true
        }, { })
    }

    /**
     * 智能搜索
     */
    private suspend fun doSmartSearch(searchKey: String): List<ItemSearchSmart> {
        if (searchKey.isEmpty()) {
            return emptyList()
        }
        // Offline, checkNetwork shows a toast and suggestions come back empty instead of failing.
        if (!checkNetwork()) {
            return emptyList()
        }
        val channel = searchUseCase.doSmartSearch(searchKey)
        var smartKeyList: List<String> = emptyList()
        // Only the first flow emission counts; a failed or missing result silently yields no
        // suggestions.
        val result = channel.firstOrNull()
        if (result != null && result.isSuccess) {
            smartKeyList = result.getOrDefault(smartKeyList)
        }
        val smartSearchList = mutableListOf<ItemSearchSmart>()
        for (key in smartKeyList) {
            // A null colored string falls back to the plain key so every suggestion still has
            // text.
            var value = SearchUtils.getColorfulString(
                key,
                AppResources.getColor(R.color.common_dialog_button_text_color)
            )
            // 如果SpannableStringBuilder为null，将原始值赋值
            value = value ?: SpannableStringBuilder(key)
            // 判断value是否为历史，如果是历史去替换图片
            val icon = if (SearchHistoryManager.isExist(value.toString())) {
                // Keys already in the search history get the recent-search icon instead of the
                // plain search icon.
                R.drawable.ic_search_recent
            } else {
                R.drawable.ic_search
            }
            smartSearchList.add(ItemSearchSmart(icon, value))
        }
        return smartSearchList
    }

    /**
     * 通过index搜索
     */
    private suspend fun searchByIndex(searchKey: String, index: Int): List<ItemSearchResult> {
        if (searchKey.isEmpty()) {
            return emptyList()
        }
        // Requests one page of 20 for the given 1-based index.
        val channel = searchUseCase.doSearch(searchKey, index, 20)
        val result = channel.firstOrNull()
        val searchList = if (result != null && result.isSuccess) {
            result.getOrDefault(emptyList())
        } else if (result != null) {
            // A failed result is rethrown with its own exception, or IllegalStateException if it
            // carries none, so callers can show their failure handling.
            throw result.exceptionOrNull() ?: IllegalStateException("search failed")
        } else {
            // A flow that completes without emitting is treated as an empty page, not an error.
            emptyList()
        }
        val searchResultDataList = mutableListOf<ItemSearchResult>()
        for (item in searchList) {
            val originData = item.song
            // The row is flagged when payPlay has any bit of mask 0x80000 set.
            val monopolySong = (originData.payPlay and 0x80000) != 0
            val singer = SongPlayKt.allSingersName(originData)
            val album = originData.albumName
            val songName = originData.name ?: ""
            // Produces "singer · album"; a null album shows as the text "null".
            val singerInfo = "$singer · $album"
            val tag = item.tag
            val songId = originData.songId
            val currentMedia = mCurrentMedia
            searchResultDataList.add(
                ItemSearchResult(
                    songName,
                    singerInfo,
                    tag,
                    monopolySong,
                    currentMedia != null && currentMedia.id == songId,
                    originData
                )
            )
        }
        return searchResultDataList
    }

    private fun checkNetwork(): Boolean {
        // Updates the snapshot for refreshVisible, and shows the no-network toast whenever the
        // device is offline.
        mNetworkAvailable = NetworkUtils.isNetworkAvailable()
        if (!NetworkUtils.isNetworkAvailable()) {
            toast.value = R.string.tips_no_network
            return false
        }
        return true
    }

    /**
     * Hides every panel so the caller can switch on exactly one.
     */
    private fun dismissAll() {
        historyVisible.set(false)
        smartRvVisible.set(false)
        resultRvVisible.set(false)
        smartEmptyTextVisible.set(false)
        searchEmptyTextVisible.set(false)
        noNetworkVisible.value = false
    }

    /**
     * Later checks override earlier ones. No network beats the empty-result tip, which beats the
     * suggestion prompt, which beats the plain list switches. With searchEmpty true while offline,
     * dismissAll runs twice and only the no-network view remains.
     */
    private fun refreshVisible() {
        val historyEmpty = historyDataList.value.isNullOrEmpty()
        val smartEmpty = smartSearchDataList.value.isNullOrEmpty()
        val searchResultEmpty = searchDataList.value.isNullOrEmpty()
        Logger.d(
            TAG,
            "historyEmpty[$historyEmpty], smartEmpty[$smartEmpty], searchResultEmpty[$searchResultEmpty], mNetworkAvailable[$mNetworkAvailable]"
        )
        historyVisible.set(!historyEmpty)
        smartRvVisible.set(!smartEmpty)
        resultRvVisible.set(!searchResultEmpty)
        if (!smartEmptyText.get().isNullOrEmpty()) { // 有智能搜索空结果提示文字时，只显示提示文字
            dismissAll()
            smartEmptyTextVisible.set(true)
        } else {
            smartEmptyTextVisible.set(false)
        }
        if (searchEmpty) { // 搜索结果为空时，只显示搜索结果空提示
            dismissAll()
            searchEmptyTextVisible.set(true)
        } else {
            searchEmptyTextVisible.set(false)
        }
        if (!mNetworkAvailable) { // 无网络时重置所有可显隐的状态，只显示无网络
            dismissAll()
            noNetworkVisible.value = true
            return
        }
        noNetworkVisible.value = false
    }
}
