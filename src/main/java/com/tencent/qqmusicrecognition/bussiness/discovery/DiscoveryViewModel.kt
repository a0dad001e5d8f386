/*
 * Holds the state of a discovery screen: a rank list of songs with playing and favorite marks, a
 * radio strip and a scouted-song carousel. Choosing a rank through rankType reloads its songs,
 * then asks for its favorite positions, and the rows are rebuilt whenever the songs, the playing
 * position or the favorites change. Adding a favorite refreshes those positions, and a tapped row
 * hands the rank's songs to the player on an IO coroutine. The carousel is filled by requestData
 * and shrinks or swaps a song under a mutex when a dislike arrives over the event bus. The bus
 * registration and the forever observer are both undone in onCleared.
 */
package com.tencent.qqmusicrecognition.bussiness.discovery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.tencent.blackkey.common.utils.ListUtils
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.bussiness.report.ClickExposeReportUtil
import com.tencent.qqmusicrecognition.bussiness.report.PermissionConfig
import com.tencent.qqmusicrecognition.bussiness.scout.ScoutBoostUseCase
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo
import com.tencent.qqmusicrecognition.events.DefaultEventBus
import com.tencent.qqmusicrecognition.events.ScoutDisLikeMessage
import com.tencent.qqmusicrecognition.ext.withIO
import com.tencent.qqmusicrecognition.extensions.LiveDataExtKt.combineWith
import com.tencent.qqmusicrecognition.extensions.ToastKt.toast
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DiscoveryViewModel() : BaseViewModel(), KoinComponent {

    companion object {
        private const val TAG = "DiscoveryViewModel"
    }

    init {
        DefaultEventBus.register(this)
    }

    private var hasPreload = false

    internal val scoutUseCase: ScoutBoostUseCase by inject()

    @JvmField
    val rankType = MutableLiveData<Int>()
    val needShowLogin = MutableLiveData<ShowLoginData>()
    @JvmField
    val clickSearch = MutableLiveData<Boolean>()
    @JvmField
    val titleDouble = MutableLiveData<Boolean>()

    /** Set by a row's favorite button when its song is not a favorite yet. */
    @JvmField
    val addFavoriteEvent = MutableLiveData<RankFavoriteEvent>()

    internal val discoveryRepository: DiscoveryRepository by inject()

    private val setUp = MutableLiveData<Boolean>()
    private var refreshFavorite = MutableLiveData<Boolean>()
    private val _radioClick = MutableLiveData<Int>()

    /**
     * isRankLoading is true while the rank's songs are fetched and false once their source is
     * attached; filterSongInfo turns a null result into an empty list and the error flag.
     */
    internal val songInfos: LiveData<List<SongInfo>> = rankType.distinctUntilChanged().switchMap { type ->
        liveData {
            isRankLoading.value = true
            emitSource(filterSongInfo(discoveryRepository.getRankSongs(type)))
            isRankLoading.value = false
        }
    }

    val listItems: LiveData<List<DiscoveryListItemData>> = songInfos.map { songs ->
        songs.map { DiscoveryListItemData(it) }
    }

    private val fetchFavorite = combineWith(rankType, refreshFavorite, RefreshFavoriteObserver)

    /**
     * The favorites' positions in the rank shown, asked once its songs have loaded (not for the
     * previous rank's songs while a new rank loads) and again on each refresh.
     */
    private val favoritePositions: LiveData<List<Int>> = combineWith(songInfos, refreshFavorite) { _: List<SongInfo>?, _: Boolean? ->
        rankType.value ?: 67
    }.switchMap { type ->
        liveData { emit(discoveryRepository.getFavoritePositions(type)) }
    }

    private val currentPlayType = MutableLiveData<Int>()
    internal var currentPlaySongInfos = mutableListOf<SongInfo>()
    internal val playSongInfoPosition = MutableLiveData(-1)

    /** Set once a tapped row's rank is handed to the player. */
    @JvmField
    val itemClick = MutableLiveData<Unit>()

    // The playing position only counts while the played list is the rank shown now
    private val currentPlayPosition = combineWith(playSongInfoPosition, currentPlayType, rankType, PlayPositionResolver)

    /**
     * The rows of the rank shown, re-emitted with their playing and favorite marks whenever the
     * list, the playing item or the favorites change.
     */
    @JvmField
    val rankList: LiveData<List<DiscoveryListItemData>> = combineWith(
        combineWith(listItems, currentPlayPosition, PlayingItemMarker), favoritePositions
    ) { list: List<DiscoveryListItemData>?, favorites: List<Int>? ->
        list.orEmpty().onEachIndexed { position, item -> item.isFavorite = favorites?.contains(position) == true }
    }

    /**
     * Re-run each time setUp is set, which setup does only after getRadio, so radioList is read
     * once loading has finished.
     */
    val radioInfo: LiveData<DiscoveryRadioData?> = setUp.switchMap {
        filterRadio(discoveryRepository.radioList)
    }

    private val isRankLoading = MutableLiveData<Boolean>(false)
    private val isRadioLoading = MutableLiveData<Boolean>(false)
    val isLoading = combineWith(isRadioLoading, isRankLoading, RankLoadingCombiner)
    private val isLoadingError = MutableLiveData<Boolean>()

    @JvmField
    val empty: LiveData<Boolean> = Transformations.map(rankList, EmptyListChecker)

    private val _scoutInfo = MutableLiveData<List<ScoutSongInfo>>()
    private val scoutInfoMutex = Mutex()

    /** The scouted songs of the carousel. */
    val scoutInfo: LiveData<List<ScoutSongInfo>> get() = _scoutInfo

    /**
     * Uses postValue, so callers on any thread can hand over the carousel list.
     */
    internal fun postScoutInfo(list: List<ScoutSongInfo>) = _scoutInfo.postValue(list)

    /** Loads the scout carousel, without [song] (one the user disliked). */
    fun requestData(song: ScoutSongInfo? = null) {
        // UpdateScoutInfoCoroutine runs on the IO dispatcher, and its failures go to
        // UpdateScoutInfoErrorHandler.
        launch({ withIO { UpdateScoutInfoCoroutine(this@DiscoveryViewModel, song)() } }, UpdateScoutInfoErrorHandler)
    }

    /** Shows the rank [radioType] and loads the radio strip. */
    fun setup(radioType: Int) {
        Logger.d(TAG, "setup radioType = [$radioType]")
        // Set before launching and cleared on both the success and the failure block, so the radio
        // loading flag cannot stay on after a failed getRadio.
        isRadioLoading.value = true
        launch({
            discoveryRepository.getRadio()
            isRadioLoading.value = false
            setUp.value = true
        }, { isRadioLoading.value = false })
        // Runs at once, so the rank loads alongside the radio strip rather than after it.
        selectRank(radioType)
    }

    fun updateDiscoverScoutInfo(song: ScoutSongInfo? = null) {
        // Runs on its own IO scope, and the mutex serialises dislikes, so each update reads the
        // list the previous one wrote.
        CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            Logger.printStackTrace(throwable, TAG)
        }).launch { scoutInfoMutex.withLock {
            // Example: with [a, b, c] and b disliked, position is 1 and the list becomes [a, c]; a
            // replacement d gives [a, d, c].
            val scoutInfos = _scoutInfo.value?.toMutableList()
            if (scoutInfos == null || song == null) {
                return@launch
            }
            val position = scoutInfos.indexOf(song)
            scoutInfos.remove(song)
            // A song not in the carousel leaves the list unchanged, because the early return skips
            // the write below.
            if (position < 0) {
                return@launch
            }
            val finalScoutInfo = scoutUseCase.updateScoutSongInfos(
                scoutInfos,
                position
            )
            // A null result, the disliked song itself or a song already shown is not inserted, so
            // no duplicate appears.
            if (finalScoutInfo != null && finalScoutInfo != song) {
                if (!scoutInfos.contains(finalScoutInfo)) {
                    scoutInfos.add(position, finalScoutInfo)
                }
            }

            // Set even without a replacement, so the disliked song still disappears. The value is
            // set on the main thread so the next update reads this list.
            withContext(Dispatchers.Main) { _scoutInfo.value = scoutInfos }
        } }
    }

    /**
     * Each event adds the favorite, toasts the outcome and then refreshes, which asks again for
     * the rank's favorite positions so the row mark follows the server state.
     */
    private val addFavoriteObserver = Observer<RankFavoriteEvent> { event ->
        launch({
            Logger.d(TAG, "addFavorite topId = [${event.topId}], position = [${event.position}]")
            val success = discoveryRepository.addFavorite(event.topId, event.position)
            toast(if (success) R.string.add_favorite_success else R.string.add_favorite_failure)
            refreshFavorite()
        })
    }

    /**
     * Must come after addFavoriteObserver is declared, since properties and init blocks run in
     * order and the observer would not be set yet.
     */
    init {
        // Removed again in onCleared.
        addFavoriteEvent.observeForever(addFavoriteObserver)
    }

    fun refreshFavorite() {
        Logger.d(TAG, "refreshFavorite")
        // MutableLiveData emits even when the value is unchanged, so each call re-triggers the
        // favorite lookups.
        refreshFavorite.value = true
    }

    // 67: rank of all songs
    fun isRankAll(): Boolean {
        return rankType.value != null && rankType.value == 67
    }

    // 60: Douyin rank
    fun isRankDouyin(): Boolean {
        return rankType.value != null && rankType.value == 60
    }

    fun selectRank(type: Int) {
        rankType.value = type
    }

    /**
     * A null radio list sets the error flag and yields null; otherwise the flag is cleared and the
     * data passed through.
     */
    private fun filterRadio(radioData: DiscoveryRadioData?): LiveData<DiscoveryRadioData?> {
        val result = MutableLiveData<DiscoveryRadioData?>()
        if (radioData == null) {
            result.value = null
            isLoadingError.value = true
            return result
        } else {
            isLoadingError.value = false
            result.value = radioData
            return result
        }
    }

    /** Removes the song at position of the rank topId from the favorites. */
    fun removeFavorite(topId: Int, position: Int) {
        // RemoveFavoriteCoroutine is launched through the base class's launch with no failure
        // block.
        launch({ RemoveFavoriteCoroutine(this@DiscoveryViewModel, topId, position)() })
    }

    private fun filterSongInfo(it: List<SongInfo>?): MutableLiveData<List<SongInfo>> {
        // A null rank list marks the error and shows an empty rank instead of keeping the previous
        // rows.
        isLoadingError.value = it == null
        val result = MutableLiveData<List<SongInfo>>()
        result.value = it ?: emptyList()
        return result
    }

    override fun onCleared() {
        super.onCleared()
        // Balances the observeForever and the bus registration from the init blocks; without this
        // the view model would keep receiving events after it is cleared.
        addFavoriteEvent.removeObserver(addFavoriteObserver)
        DefaultEventBus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScoutDisLikeEvent(scoutDisLikeMessage: ScoutDisLikeMessage) {
        Logger.i(TAG, "[onScoutDisLikeEvent] ")
        updateDiscoverScoutInfo(scoutDisLikeMessage.songInfo)
    }

    fun onRankEntryClick() {
        Logger.d(TAG, "onPlayAllClick")
        // Falls back to 67 when no rank is selected yet; example: 60 reports rankDouyinPlayAll, 67
        // rankAllPlayAll and any other type rankOtherPlayAll.
        val type = rankType.value ?: 67
        Logger.d("RankReporter", "reportPlayAllClicked type = [$type]")
        RankReporter.reportPlayAll(type)
        ClickExposeReportUtil.reportClick(
            when (type) {
                60 -> PermissionConfig.rankDouyinPlayAll
                67 -> PermissionConfig.rankAllPlayAll
                else -> PermissionConfig.rankOtherPlayAll
            }
        )
        // Playing all is treated as tapping the first row.
        onItemClick(0)
    }

    fun onItemClick(position: Int) {
        Logger.d(TAG, "onItemClick position = [$position]")
        val type = rankType.value ?: 67
        RankReporter.reportItemClick(type, position)
        // Copies the rank's songs now, so the played list stays fixed even if another rank is
        // selected later.
        ListUtils.replaceAll(currentPlaySongInfos, songInfos.value ?: emptyList())
        // Recording the played rank lets currentPlayPosition mark the playing row only while that
        // same rank is shown.
        currentPlayType.value = rankType.value ?: 67
        playSongInfoPosition.value = position

        // The list and position are set before this coroutine starts, so PlayListOnIOCoroutine
        // sees the tapped rank's songs.
        CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            Logger.printStackTrace(throwable, TAG)
        }).launch {
            PlayListOnIOCoroutine(this@DiscoveryViewModel, position)()
        }
    }
}
