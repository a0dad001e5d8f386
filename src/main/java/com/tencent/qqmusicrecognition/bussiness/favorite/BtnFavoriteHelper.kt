/*
 * Drives a favorite toggle button for one song. setSongInfo stores the song and report source,
 * then refreshUI shows a provisional selected state and asks FavoriteRepository for the real one
 * in a coroutine. A click runs any outer listener and, when autoHandleClick is on, switchFavorite.
 * switchFavorite waits for the block action, flips the state at once, then calls the repository.
 * Event bus subscriptions exist only while the button is attached, so login and favorite-change
 * events refresh it only then. Each asynchronous result is applied only if songInfo still has the
 * id it had when the work started.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.frontend.text.ViewActivityKt
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.blockaction.BlockActionHelper
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager
import com.tencent.qqmusicrecognition.events.DefaultEventBus
import com.tencent.qqmusicrecognition.events.LoginMessage
import com.tencent.qqmusicrecognition.events.MineFavoriteStateChanged
import com.tencent.qqmusicrecognition.extensions.BusExtKt
import com.tencent.qqmusicrecognition.extensions.ToastKt
import com.tencent.qqmusicrecognition.extensions.ActivityExtKt
import com.tencent.qqmusicrecognition.extensions.withMainContext
import com.tencent.qqmusicrecognition.util.PlaybackController
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BtnFavoriteHelper(
    private val btnView: View,
) : View.OnClickListener {

    /**
     * Stays -1 until setSongInfo supplies the value passed to the repository's add and remove
     * calls.
     */
    private var reportFrom: Int = -1
    private var outerOnClickListener: View.OnClickListener? = null
    private var songInfo: SongInfo? = null

    var autoHandleClick = true
    var isFavorite = false

    /**
     * The helper takes over the view's click listener, and bus registration follows attach and
     * detach, so events reach this helper only while the button is in a window.
     */
    init {
        btnView.setOnClickListener(this)
        btnView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                DefaultEventBus.unregister(this@BtnFavoriteHelper)
            }

            override fun onViewAttachedToWindow(v: View) {
                DefaultEventBus.register(this@BtnFavoriteHelper)
            }
        })
    }

    fun setSongInfo(songInfo: SongInfo, reportFrom: Int) {
        this.songInfo = songInfo
        this.reportFrom = reportFrom
        refreshUI()
    }

    /**
     * Does nothing until a song is set, and keeps the view's selected flag and isFavorite in step.
     */
    private fun refreshState(isFav: Boolean) {
        songInfo ?: return
        btnView.isSelected = isFav
        isFavorite = isFav
    }

    private fun refreshUI() {
        val currentSong = songInfo ?: return
        // This value is shown as the provisional state until the lookup below finishes.
        val canFavorite = ComplexPaint.canFavorite(currentSong) && OpenIdUserManager.isLogin()
        refreshState(canFavorite)
        val handler = CoroutineExceptionHandler { _, throwable ->
            Logger.e(TAG, "refresh failed", throwable)
            // A failed lookup ends the provisional state as not favorited.
            if (currentSong.id == songInfo?.id) refreshState(false)
        }
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + handler).launch {
            val result = withMainContext {
                FavoriteRepository.isFavorite(currentSong.id, currentSong.mid)
            } ?: false

            // The song may have been replaced while the lookup ran, so a stale result is neither
            // cached nor shown. A null lookup result counts as not favorited.
            if (currentSong.id == songInfo?.id) {
                ComplexPaint.favoriteCache().put(currentSong.id, result)
                refreshState(result)
            }
        }
    }

    fun setOuterOnClickListener(listener: View.OnClickListener) {
        this.outerOnClickListener = listener
    }

    /**
     * The outer listener runs even when autoHandleClick is false, and then the toggle is left to
     * the caller.
     */
    override fun onClick(v: View?) {
        outerOnClickListener?.onClick(v)
        if (!autoHandleClick) return
        switchFavorite()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginMessage(event: LoginMessage) {
        refreshUI()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavoriteStateChanged(event: MineFavoriteStateChanged) {
        // Matches by equality of the whole SongInfo, not only by id.
        if (event.songInfo == songInfo) {
            refreshState(event.isFavorite)
        }
    }

    fun switchFavorite() {
        val handler = CoroutineExceptionHandler { _, throwable ->
            Logger.e(TAG, "handle click failed", throwable)
        }
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + handler).launch {
            val currentSong = songInfo ?: return@launch
            // Playback is paused before the block action is shown to a logged-out user.
            if (!OpenIdUserManager.isLogin()) {
                PlaybackController.pause()
            }
            // Waits until the login / first-favorite block action has been passed
            val login = suspendCoroutine<Boolean> { co ->
                val context = (ViewActivityKt.getActivity(btnView) ?: ActivityExtKt.topActivity()) as? AppCompatActivity
                    ?: return@suspendCoroutine co.resume(false)

                // Reached only when an AppCompatActivity was found; otherwise the coroutine
                // already resumed with false and the click ends at the check below. Once shown,
                // the coroutine stays suspended until the block action invokes this callback.
                BlockActionHelper.createBlockAction().apply {
                    byNetwork = true
                    byLogin = true
                    byFirstFavorite = true
                }.show(context) {
                    co.resume(true)
                }
            }
            if (!login) return@launch
            if (currentSong.id != songInfo?.id) return@launch

            // Example: isFavorite false gives fromNewToOld false, so the button shows selected at
            // once and addFavorite runs. If that fails, the add-failure toast appears and the
            // state reverts to false.
            val fromNewToOld = isFavorite
            refreshState(!fromNewToOld)

            val result = if (!fromNewToOld) {
                FavoriteRepository.addFavorite(currentSong, reportFrom)
            } else {
                FavoriteRepository.removeFavorite(currentSong, reportFrom)
            }
            if (result) {
                if (!fromNewToOld) {
                    ToastKt.toast(R.string.add_favorite_success)
                } else {
                    ToastKt.toast(R.string.remove_favorite_success)
                }
                // Any attached helper holding an equal song updates through
                // onFavoriteStateChanged, and that includes this one.
                BusExtKt.post2Bus(MineFavoriteStateChanged(currentSong, !fromNewToOld))
            } else {
                if (fromNewToOld) {
                    ToastKt.toast(R.string.remove_favorite_failure)
                } else {
                    ToastKt.toast(R.string.add_favorite_failure)
                }
            }
            // A failed request reverts the provisional state only while the same song is still
            // shown.
            if (currentSong.id == songInfo?.id) {
                if (!result) {
                    refreshState(fromNewToOld)
                }
            }
        }
    }

    companion object {
        private val TAG: String = "BtnFavoriteHelper"
    }
}
