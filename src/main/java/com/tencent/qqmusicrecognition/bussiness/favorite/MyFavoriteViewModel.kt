/*
 * Backs a paged list of favorite songs. requestData loads the first page of 20 and the total
 * count, and loadMore appends later pages. Deleting and playing go through the same launch helper,
 * each with its own error handling. offset counts the items handed to the adapter and is the start
 * index of the next page; requestData resets it to 0. favoriteAdapter must be assigned before any
 * load or delete runs, because those paths write to it.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import android.app.Activity
import android.graphics.Point
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.empty.PageState
import com.tencent.qqmusicrecognition.base.loading.LoadingState
import com.tencent.qqmusicrecognition.base.loadmore.LoadMoreHelper
import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel
import com.tencent.qqmusicrecognition.extensions.ToastKt.longToast
import com.tencent.qqmusicrecognition.ext.withIO
import com.tencent.qqmusicrecognition.extensions.withMainContext as withMain
import com.tencent.qqmusicrecognition.router.ActivityLauncher
import com.tencent.qqmusicrecognition.util.AppResources
import com.tencent.qqmusicrecognition.util.PlaybackController
import kotlinx.coroutines.async

class MyFavoriteViewModel: BaseViewModel() {

    /**
     * Total favorites shown to the user: set from the fetched count, then lowered by one on each
     * successful delete.
     */
    private var favCount = 0

    /**
     * Start index for the next page request, advanced by the size of each page received.
     */
    private var offset = 0

    val favoriteCount = MutableLiveData<String>()

    /**
     * Set to true only when the first page held items, false when it was empty.
     */
    val dismissAllPlay = MutableLiveData<Boolean>(false)

    private val point = Point()

    internal lateinit var favoriteAdapter: CleanAdapter

    internal val loadMoreHelper = LoadMoreHelper()

    val pageState = MutableLiveData<PageState>()

    fun requestData() {
        launch(
            block = {
                pageState.value = PageState.LOADING
                offset = 0
                val favoriteCountDef = async {
                    // The count is fetched alongside the first page. Any failure becomes null, so
                    // the list still loads and the count falls back to 0.
                    return@async try {
                        FavoriteRepository.favoriteCount()
                    } catch (e: Throwable) {
                        null
                    }
                }
                val favoriteItems = FavoriteRepository.getFavoriteList(offset, 20)
                loadMoreHelper.setHasMore(favoriteItems.size >= 20)
                pageState.value = if (favoriteItems.isEmpty()) PageState.EMPTY else PageState.CONTENT
                offset += favoriteItems.size

                favoriteAdapter.setData(favoriteItems.map { ItemMyFavorite(it) })
                favCount = favoriteCountDef.await() ?: 0
                favoriteCount.value = favCount.toString()
                dismissAllPlay.value = favoriteItems.isNotEmpty()
            },
            error = {
                pageState.value = PageState.ERROR
                Logger.e(TAG, "requestData failed.", it)
            }
        )
    }

    /**
     * Requests the next page from offset. Callers should run requestData first so that offset and
     * the adapter are set.
     */
    fun loadMore() {
        launch( block = {
            try {
                val favoriteItems = FavoriteRepository.getFavoriteList(offset, 20)
                // A full page suggests more may follow: 20 items gives hasMore true, 13 gives
                // false. When the total is an exact multiple of 20, one extra empty request is
                // made.
                loadMoreHelper.setHasMore(favoriteItems.size >= 20)
                offset += favoriteItems.size
                // Appends rather than replaces, so earlier pages stay in the adapter.
                favoriteAdapter.appendItems(favoriteItems.map { ItemMyFavorite(it) })
            } catch (e: Throwable) {
                // The fetch error is caught here and reported to the helper, so the list can show
                // its load-more error state instead of reaching LoadMoreErrorHandler.
                loadMoreHelper.onLoadMoreError()
            }
        }, error = LoadMoreErrorHandler)
    }

    fun onFavoriteItemClicked(songList: List<SongInfo>, index: Int, activity: FragmentActivity?) {
        launch(
            block = {
                if (activity == null) {
                    // Without an activity nothing happens, and the play list is left unchanged.
                    return@launch
                }
                withIO {
                    // The play list is set on the IO context before the page opens on the main
                    // context, so the player page starts with the new list.
                    PlaybackController.setPlayList(songList, index, true)
                    withMain {
                        ActivityLauncher.openPlayPage(activity)
                    }
                }
            },
            error = FavoriteClickErrorHandler
        )
    }

    /**
     * Shows a waiting message, asks the repository to remove the song, and updates the count and
     * the adapter only if removal reports success.
     */
    fun deleteMyFavorite(item: ItemMyFavorite) {
        launch(
            block = {
                loadingState.value = LoadingState.LoadingWithMessage(
                    message = AppResources.getString(R.string.please_waiting)
                )
                val isOk = FavoriteRepository.removeFavorite(item.songInfo, 7)
                if (isOk) {
                    // The count is decremented locally, not fetched again.
                    favCount--
                    favoriteCount.value = favCount.toString()
                    favoriteAdapter.removeItem(item)
                } else {
                    // A false result only shows a toast; the loading state is cleared in both
                    // branches and also in the error callback.
                    longToast(AppResources.getString(R.string.string_delete_favorite_failed))
                }
                loadingState.value = LoadingState.IdleState
            },
            error = {
                loadingState.value = LoadingState.IdleState
                Logger.e(TAG, "deleteMyFavorite failed.", it)
            }
        )
    }

    /**
     * start defaults to the first song. An empty list or a missing activity does nothing, and the
     * page opens after withIO returns.
     */
    fun playSong(activity: Activity?,
                 songs: List<SongInfo>,
                 start: Int = 0) {
        launch(
            block = {
                if (songs.isEmpty() || activity == null) {
                    return@launch
                }
                withIO {
                    PlaybackController.setPlayList(songs, start, true)
                }
                ActivityLauncher.openPlayPage(activity)
            },
            error = PlaySongErrorHandler
        )
    }

    companion object {
        private const val TAG = "MyFavoriteViewModel"
    }
}
