/*
 * Loads song id lists for a selection screen (recognition history, scout boosts or favorites) into
 * songList, and deletes the songs picked in historyAdapter through the matching repository.
 * historyAdapter must be assigned before any query or delete method runs, because they all read or
 * write it. Coroutine work goes through launch, with an error handler that logs and resets state,
 * while delete and addFavorite return RxJava Singles on the io and ui schedulers. loadingState
 * shows progress during deletes, and finish tells the screen to close.
 */
package com.tencent.qqmusicrecognition.bussiness.select

import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.loading.LoadingState
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.bussiness.favorite.FavoriteRepository
import com.tencent.qqmusicrecognition.bussiness.history.BatchAddFavoriteRequest
import com.tencent.qqmusicrecognition.bussiness.history.DeleteHistoryRequest
import com.tencent.qqmusicrecognition.bussiness.history.HistoryAdapter
import com.tencent.qqmusicrecognition.bussiness.history.HistoryRepository
import com.tencent.qqmusicrecognition.bussiness.history.RecognizeHistoryManager
import com.tencent.qqmusicrecognition.bussiness.scout.data.ScoutBoostRepository
import com.tencent.qqmusicrecognition.events.DeleteEvent
import com.tencent.qqmusicrecognition.ext.asyncOrNull
import com.tencent.qqmusicrecognition.extensions.ToastKt.longToast
import com.tencent.qqmusicrecognition.extensions.BusExtKt.post2Bus
import com.tencent.qqmusicrecognition.songinfo.songIdListToSongInfoList
import com.tencent.qqmusicrecognition.extensions.ToastKt.toast
import com.tencent.qqmusicrecognition.ext.withIO as withIo
import com.tencent.qqmusicrecognition.ext.withIoOrNull
import com.tencent.qqmusicrecognition.recyclerview.BaseRVAdapter
import com.tencent.qqmusicrecognition.rx.bg as io
import com.tencent.qqmusicrecognition.rx.ui
import com.tencent.qqmusicrecognition.util.AppResources as Resource
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SelectSongViewModel(private val repo: HistoryRepository) : BaseViewModel() {

    /**
     * Accessing this before it is assigned throws UninitializedPropertyAccessException, so the
     * screen must set it before calling any query or delete.
     */
    lateinit var historyAdapter: HistoryAdapter

    /**
     * Set to true when a scout reload comes back empty, and after deleteMyFavorite gets an answer,
     * whether or not that answer is success.
     */
    val finish = MutableLiveData<Boolean>()
    /**
     * Each query replaces the whole list. It is not merged with earlier results.
     */
    val songList = MutableLiveData<List<Long>>()

    fun queryHistory() {
        launch({
            songList.value = withIo {
                // Uses the same -1 that queryFavorite stores when the favorite count cannot be
                // read.
                historyAdapter.favoriteCount = -1
                RecognizeHistoryManager.getHistoryListId()
            }
        }, {
            Logger.e(TAG, "queryHistory failed.", it)
        })
    }

    /** Takes [songs] out of the history here and on the server; true when both did. */
    fun delete(songs: List<SongInfo>): Single<Boolean> =
        Single.zip(repo.deleteFromLocal(songs), DeleteHistoryRequest(songs).start(), HistoryRepository.BooleanAndFunction)
            .subscribeOn(io())
            .observeOn(ui())

    fun queryScoutList() {
        launch({
            // If the count or the list fetch fails, the result is null and becomes an empty list,
            // which then triggers finish below.
            val list = withIoOrNull {
                val count = ScoutBoostRepository.getMyScoutBoostCount()
                ScoutBoostRepository.getScoutBoostList(count = count)
            } ?: emptyList()
            songList.value = list.map { it.songId.toLong() }
            // For example, after deleteScoutList removes the last boosted song, this reload
            // returns nothing and the screen closes.
            if (songList.value?.isEmpty() == true) {
                finish.value = true
            }
        }, {
            Logger.e(TAG, "queryScoutList failed.", it)
        })
    }

    fun queryFavorite() {
        launch({
            val songList = withContext(Dispatchers.IO) {
                // -1 means the count is unknown. In that case no list is fetched and the screen
                // shows an empty list.
                val favoriteCount = asyncOrNull { FavoriteRepository.favoriteCount() }.await() ?: -1
                // The loading indicator appears only for large lists: 201 favorites shows it, 200
                // does not. The call below hides it in both cases.
                if (favoriteCount > 200) {
                    setLoading(true)
                }
                val list = if (favoriteCount == -1) emptyList() else {
                    FavoriteRepository.getFavoriteListId(0, favoriteCount)
                }
                setLoading(false)
                // The adapter receives the count, or -1, before songList is posted.
                historyAdapter.favoriteCount = favoriteCount
                list
            }
            // The qualified name is needed because the local songList shadows the LiveData
            // property.
            this@SelectSongViewModel.songList.value = songList
        }, {
            Logger.e(TAG, "queryFavorite failed.", it)
        })
    }

    fun deleteScoutList() {
        launch({
            loadingState.value = LoadingState.LoadingWithMessage(Resource.getString(R.string.please_waiting))
            // Ids come from the current selection. The selection is not cleared here, so
            // emitUnBoostEvent can read it again later.
            val songId = historyAdapter.getSelectedSongs().map { it.id }
            // Both a failed call and a null result count as failure.
            val success = withIoOrNull { ScoutBoostRepository.batchUnBoost(songId) } ?: false
            if (success) {
                emitUnBoostEvent(this@SelectSongViewModel)
                toast(R.string.delete_succeed)
            } else {
                toast(R.string.string_delete_scout_failed)
            }
            loadingState.value = LoadingState.IdleState
            // The list reloads after both success and failure. An empty result then closes the
            // screen.
            queryScoutList()
        }, {
            // On an exception, the code shows the failure toast and clears loading, but does not
            // reload the list.
            Logger.e(TAG, "deleteScoutList failed.", it)
            toast(R.string.string_delete_scout_failed)
            loadingState.value = LoadingState.IdleState
        })
    }

    companion object {

        const val TAG = "SelectSongViewModel"

        fun addFavorite(songs: List<SongInfo>): Single<Boolean> {
            Logger.i(TAG, "[addFavorite] ")
            // The request is created and started on each call. Its result arrives on the ui
            // scheduler.
            val request = BatchAddFavoriteRequest(songs, 3)
            return request.start()
                .subscribeOn(io())
                .observeOn(ui())
        }

        fun deleteMyFavorite(vieModel: SelectSongViewModel, songs: List<HistoryAdapter.SongModel>, isSelectAll: Boolean) {
            vieModel.launch({
                // An empty selection shows a toast and returns without changing loading or finish.
                if (songs.isEmpty()) {
                    longToast(Resource.getString(R.string.string_select_none_song))
                    return@launch
                }
                vieModel.loadingState.value = LoadingState.LoadingWithMessage(Resource.getString(R.string.please_waiting))
                // Without select-all, the selected ids become SongInfo objects. With select-all,
                // the code fetches the repository's whole favorite list by its count, not only the
                // visible rows.
                val removeList = withIo {
                    if (!isSelectAll) {
                        songIdListToSongInfoList(songs.map { it.id })
                    } else {
                        val favoriteCount = FavoriteRepository.favoriteCount()
                        FavoriteRepository.getFavoriteList(0, favoriteCount)
                    }
                }
                // The removal runs in launch's own context, outside the withIo block above.
                val success = FavoriteRepository.removeFavoriteList(removeList, 7)
                // After a failure the code still falls through to idle and finish.
                if (!success) {
                    longToast(Resource.getString(R.string.string_delete_favorite_failed))
                } else {
                    // Select-all empties the adapter and refreshes it completely. Otherwise, only
                    // the chosen rows are removed through a diff.
                    if (isSelectAll) {
                        vieModel.historyAdapter.items.clear()
                        vieModel.historyAdapter.notifyDataSetChanged()
                    } else {
                        withIo {
                            // Rows count as the same song when their ids match, so removeAll drops
                            // rows by id.
                            val diffCallback = object : BaseRVAdapter.DiffCallback<HistoryAdapter.SongModel> {
                                override fun areItemsTheSame(old: HistoryAdapter.SongModel, new: HistoryAdapter.SongModel): Boolean {
                                    return old.id == new.id
                                }
                            }
                            vieModel.historyAdapter.removeAll(songs, diffCallback)
                        }
                    }
                    // The selection is cleared only after a successful removal.
                    vieModel.historyAdapter.clearSelection()
                }
                vieModel.loadingState.value = LoadingState.IdleState
                vieModel.finish.value = true
            }, {
                // When an exception is thrown, finish is not set, so the screen stays open.
                longToast(Resource.getString(R.string.string_delete_favorite_failed))
                vieModel.loadingState.value = LoadingState.IdleState
                Logger.e(TAG, "deleteMyFavorite failed.", it)
            })
        }

        /**
         * Posts one DeleteEvent for each selected song, with its id converted to Int.
         */
        private fun emitUnBoostEvent(vieModel: SelectSongViewModel) {
            vieModel.historyAdapter.getSelectedSongs().forEach {
                post2Bus(DeleteEvent(it.id.toInt()))
            }
        }
    }
}
