/*
 * Backs a personal page with three groups of state: up to three favourite songs with a count, up
 * to three scout songs with a count, and a history list. The refresh methods start coroutines
 * through the base class's launch. Each starts two async loads side by side, awaits the count
 * before the list, and writes the results into LiveData. On failure the favourite and scout paths
 * log the error and reset their slots. Playback turns song ids into songs on the IO dispatcher
 * before handing them to PlaybackController. History comes from an Rx Observable that is awaited
 * as a single value and emitted as one AllHistoryUiModel.
 */
package com.tencent.qqmusicrecognition.bussiness.mine

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.bussiness.blockaction.BlockActionHelper
import com.tencent.qqmusicrecognition.bussiness.history.HistoryRepository
import com.tencent.qqmusicrecognition.bussiness.scout.ui.fragment.MyScoutListFragment
import com.tencent.qqmusicrecognition.extensions.AppComponents
import com.tencent.qqmusicrecognition.extensions.RxExtKt
import com.tencent.qqmusicrecognition.extensions.awaitSingle
import com.tencent.qqmusicrecognition.extensions.ReportExtKt
import com.tencent.qqmusicrecognition.ext.withIO
import com.tencent.qqmusicrecognition.songinfo.fetchSongs
import com.tencent.qqmusicrecognition.songinfo.songAndSave
import com.tencent.qqmusicrecognition.util.PlaybackController
import com.tencent.qqmusicrecognition.rx.bg
import com.tencent.qqmusicrecognition.rx.ui
import com.tencent.qqmusicrecognition.router.ActivityLauncher
import com.tencent.qqmusicrecognition.view.AllHistoryUiModel
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MineViewModel : BaseViewModel(), KoinComponent {

    /**
     * Koin's by inject() looks the repository up lazily, when it is first used.
     */
    private val history: HistoryRepository by inject()
    val user: UserRepository by inject()

    private val _allHistory = MutableLiveData<AllHistoryUiModel>()
    val allHistory: LiveData<AllHistoryUiModel>
        get() = _allHistory
    /**
     * Slots 1 to 3 mirror list positions 0 to 2, and null marks a position the list does not
     * reach. The count is kept as a String so the view can show it directly.
     */
    val favoriteSong1 = MutableLiveData<SongInfo?>()
    val favoriteSong2 = MutableLiveData<SongInfo?>()
    val favoriteSong3 = MutableLiveData<SongInfo?>()
    val favoriteCount = MutableLiveData<String>()
    /**
     * Filled like the favourite slots, but each entry is looked up by songId through songAndSave
     * first.
     */
    val scoutSong1 = MutableLiveData<SongInfo?>()
    val scoutSong2 = MutableLiveData<SongInfo?>()
    val scoutSong3 = MutableLiveData<SongInfo?>()
    val scoutCount = MutableLiveData<String>()

    val localSongs: Observable<List<SongInfo>> by lazy { Observable.empty<List<SongInfo>>() }

    /**
     * Each call starts its own launch with its own error block. A scout failure therefore does not
     * stop the favourites, and the reverse.
     */
    fun refreshPage() {
        launch(block = {
            refreshMyFavorite()
            refreshScout()
        }, error = {
        })
    }

    fun refreshScout() {
        // Used only by the error block: it sets the count to "0" and clears every slot, including
        // any that were filled before the failure.
        fun reset() {
            scoutCount.value = "0"
            scoutSong1.value = null
            scoutSong2.value = null
            scoutSong3.value = null
        }
        launch(
                block = {
                    // The scout list and the scout count are loaded in parallel
                    val refreshScoutDeferred = async { ScoutRefreshSuspend()(this) }
                    val getScoutDataDeferred = async { ScoutDataSuspend()(this) }
                    val scoutDataJsonDeferred = getScoutDataDeferred.await()
                    (if (scoutDataJsonDeferred != null) {
                        // A null count becomes 0, so the view shows "0" rather than "null". The
                        // count is written before the list is awaited, so it can appear while the
                        // songs are still loading.
                        scoutDataJsonDeferred
                    } else 0).also { scoutCount.value = it.toString() }
                    val scoutLogDeferred = refreshScoutDeferred.await() ?: emptyList()
                    if (scoutLogDeferred.isEmpty()) {
                        // The list size picks the slots to fill. For example, a size of 2 fills
                        // slots 1 and 2 and clears slot 3. The lookups run one after another, and
                        // if any of them throws, the error block resets all three slots.
                        scoutSong1.value = null
                    } else {
                        scoutSong1.value =
                                AppComponents.getSongInfoManager().songAndSave(scoutLogDeferred[0].songId.toLong())
                    }

                    if (scoutLogDeferred.size < 2) {
                        scoutSong2.value = null
                    } else {
                        scoutSong2.value =
                                AppComponents.getSongInfoManager().songAndSave(scoutLogDeferred[1].songId.toLong())
                    }

                    if (scoutLogDeferred.size < 3) {
                        scoutSong3.value = null
                    } else {
                        scoutSong3.value =
                                AppComponents.getSongInfoManager().songAndSave(scoutLogDeferred[2].songId.toLong())
                    }
                },
                error = {
                    Logger.e("MineViewModel", "refreshScout failed.", it)
                    reset()
                })
    }

    fun refreshMyFavorite() {
        fun reset() {
            favoriteCount.value = "0"
            favoriteSong1.value = null
            favoriteSong2.value = null
            favoriteSong3.value = null
        }
        launch(
                block = {
                    refreshMyFavoriteInternal(this)
                },
                error = {
                    Logger.e("MineViewModel", "refreshMyFavorite failed.", it)
                    reset()
                })
    }

    // Loads the favourite count and the first three favourite songs in parallel
    private suspend fun refreshMyFavoriteInternal(scope: CoroutineScope) {
        // Both tasks are children of the passed scope. A failure rethrown by await leaves the
        // block, and refreshMyFavorite's error block then resets the count and all three slots.
        val refreshFavoritesDeferred = scope.async { FavoriteRefreshSuspend()(this) }
        val syncFavoritesDeferred = scope.async { FavoriteSyncSuspend()(this) }
        // A null count shows as "0". The count is awaited first, so it updates even if the list is
        // slower.
        val count = syncFavoritesDeferred.await() ?: 0
        favoriteCount.value = count.toString()
        val favoriteList = refreshFavoritesDeferred.await() ?: emptyList()
        // Entries here are SongInfo already, so no lookup is needed. A list of one sets slot 1 and
        // clears slots 2 and 3.
        if (!favoriteList.isEmpty()) {
            favoriteSong1.value = favoriteList[0]
        } else {
            favoriteSong1.value = null
        }
        if (favoriteList.size >= 2) {
            favoriteSong2.value = favoriteList[1]
        } else {
            favoriteSong2.value = null
        }
        if (favoriteList.size >= 3) {
            favoriteSong3.value = favoriteList[2]
        } else {
            favoriteSong3.value = null
        }
    }

    fun playSong(activity: Activity?, songs: List<Long>, start: Int = 0) {

        // An empty id list returns at once, before any coroutine starts.
        if (songs.isEmpty()) return

        launch(block = {
            playSongList(songs, start, activity)
        }, error = {
            Logger.e("MineViewModel", "playSong failed.", it)
        })
    }

    /** Plays [songs] from [start] and opens the play page. */
    private suspend fun playSongList(songs: List<Long>, start: Int, activity: Activity?) {
        // The id list is turned into SongInfo objects on the IO dispatcher. The playlist is then
        // handed over together with the start index.
        val list = withIO { AppComponents.getSongInfoManager().fetchSongs(songs) }
        PlaybackController.setPlayList(list, start, true)
        // A null activity still sets the playlist, but no play page opens.
        activity?.let { ActivityLauncher.openPlayPage(it) }
    }

    fun fetchUserHistory(): Observable<List<SongInfo>> {
        // The fetch runs on the bg scheduler and results arrive on ui. The true flag makes RxJava
        // deliver any pending items before it passes on an error.
        return history.fetchHistory()
                .subscribeOn(bg())
                .observeOn(ui(), true)
    }

    private fun refreshHistory() {

        launch(block = {
            refreshHistoryList()
        })
    }

    fun refreshHistoryList() {

        // asSingle turns the stream into a single value, and awaitSingle suspends until it
        // arrives. An empty result gives isEmpty = true, the same model that resetHistory emits.
        launch(block = {
            RxExtKt.asSingle(fetchUserHistory()).awaitSingle()
                    .also { historyList ->
                        emitAllHistory(historyList, historyList.isEmpty())
                    }
        }, error = {
            Logger.e("MineViewModel", "refreshHistoryList failed.", it)
        })
    }

    /** Shows an empty history (after signing out). */
    fun resetHistory() {
        emitAllHistory(emptyList(), true)
    }

    /** Drops the history kept on this device. */
    fun clearHistory() {
        history.clearHistory()
    }

    private fun emitAllHistory(historyList: List<SongInfo>,
                               isEmpty: Boolean) {

        // LiveData.setValue must be called on the main thread, so every caller has to run there.
        _allHistory.value = AllHistoryUiModel(historyList, isEmpty)
    }

    fun onClickScoutContainer(activity: Activity?) {
        // A null activity, or one that is not an AppCompatActivity, returns without asking for
        // login.
        if (activity !is AppCompatActivity) return
        // The report and the fragment are only created inside the callback given to ensureLogin.
        BlockActionHelper.ensureLogin(activity) {
            ReportExtKt.reportExposure(1000105)
            val context: Context = activity
            // The check above has already proved the type, so this cast does not yield null here.
            val appCompatActivity = context as? AppCompatActivity
            if (appCompatActivity != null) {
                // A new MyScoutListFragment is created on each click and placed in
                // fragment_container_below.
                ActivityLauncher.addFragment(appCompatActivity, MyScoutListFragment::class,
                        R.id.fragment_container_below, 0, MyScoutListFragment())
            }
        }
    }

    companion object {
        const val TAG = "MineViewModel"
    }

}
