/*
 * A list cell for the player screen that shows a song's title, artists, cover, favourite state and
 * a scrolling lyric view, and keeps the lyric in step with playback. When the holder is created it
 * subscribes to the view model's resume flag and to the play repository's position and play-state
 * streams, all tied to the context's lifecycle. updateItem then binds each new song and remembers
 * it in songInfo. Resume and position updates only move the lyric when songInfo's id equals the
 * view model's current song id. Lyrics are replaced only when the song id changes or none has been
 * set yet.
 */
package com.tencent.qqmusicrecognition.bussiness.player.item.cell

import android.app.Activity
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.tencent.blackkey.backend.frameworks.lyric.load.LyricType
import com.tencent.blackkey.backend.frameworks.lyric.util.LyricFactory
import com.tencent.blackkey.backend.frameworks.media.event.MediaPlayStateEvent
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.player.PlayerViewModel
import com.tencent.qqmusicrecognition.bussiness.player.item.data.CompoundCellData
import com.tencent.qqmusicrecognition.bussiness.search.SearchUtils
import com.tencent.qqmusicrecognition.databinding.ItemPlayerBinding
import com.tencent.qqmusicrecognition.extensions.withGlide
import com.tencent.qqmusicrecognition.modular.songutil.SongPlayKt
import com.tencent.qqmusicrecognition.util.AppResources
import com.tencent.qqmusicrecognition.util.PlaybackController
import com.tencent.qqmusicrecognition.widget.InnerMarqueeScrollTextView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

@CleanHolderLayout(R.layout.item_player)
class PlayerCompoundHolder(itemView: View, cleanAdapter: CleanAdapter) : BaseCleanHolder<CompoundCellData>(itemView, cleanAdapter) {

    companion object {
        const val TAG = "PlayerCompoundHolder"
    }

    /**
     * Resolved lazily on first use; every caller goes through a safe call, so a null view model
     * turns each subscription and click action into a no-op.
     */
    private val vm by lazy {
        getViewModel(PlayerViewModel::class.java)
    }
    /**
     * The cast keeps the binding nullable, and every user goes through binding?.run, so all view
     * work is skipped when it is null.
     */
    private val binding by lazy {
        DataBindingUtil.bind(itemView) as ItemPlayerBinding?
    }

    /**
     * Set once a lyric has been handed to the view; together with songInfo it decides whether
     * updateItem must replace the lyric.
     */
    private var lyricInit = false
    private var songInfo: SongInfo? = null

    private fun songInfoMatch(): Boolean {
        // If both songInfo and the view model's current song are null, null == null also counts as
        // a match.
        return songInfo?.id == vm?.currentSong?.id
    }

    /**
     * Called once from onHolderCreated; context must be a LifecycleOwner or the casts throw
     * ClassCastException.
     */
    private fun binds() {
        vm?.run {
            isResume.observe((context as LifecycleOwner), Observer { isResume ->
                if (isResume == true && songInfoMatch()) {
                    seekLyric()
                }
            })
            // positions are followed until the activity is destroyed
            playRepo.positionChanged
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context as LifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                    .subscribe({ position: Int ->
                        if (songInfoMatch()) {
                            // Because of throttleFirst, at most one position passes in each 500 ms
                            // window, e.g. updates at 0, 200 and 600 ms give seeks for 0 and 600.
                            seekLyric2Position(position.toLong())
                        }
                    }, PositionErrorConsumer)
            playRepo.playState
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context as LifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                    .subscribe({ playState: MediaPlayStateEvent ->
                        Logger.i(TAG, "[binds] current play state ${playState.playState}")
                        // States 1 and 2 start the lyric at the current playback position, 0 and 3
                        // stop it, and any other value leaves it as it is.
                        when (playState.playState) {
                            0 -> {
                                showLyricState(false)
                            }
                            1 -> {
                                showLyricState(true)
                            }
                            2 -> {
                                showLyricState(true)
                            }
                            3 -> {
                                showLyricState(false)
                            }
                        }
                    }, PlayStateErrorConsumer)
        }
    }

    /**
     * Logging here means errors are handled rather than raised as unhandled, but an error still
     * ends that subscription.
     */
    private object PositionErrorConsumer : Consumer<Throwable> {
        override fun accept(error: Throwable?) {
            Logger.e(TAG, "[binds] current position exception ", error)
        }
    }

    private object PlayStateErrorConsumer : Consumer<Throwable> {
        override fun accept(error: Throwable?) {
            Logger.e(TAG, "[binds] current play state exception: ", error)
        }
    }

    /**
     * Compares the old text with the new string before setting it, so the marquee is only reset to
     * one line and refreshed a second later when the text actually changes; rebinding the same
     * title leaves a running scroll alone.
     */
    private fun setTextAndScroll(textView: InnerMarqueeScrollTextView, str: String) {
        var hasChange = false
        if (textView.text != str) {
            hasChange = true
        }
        textView.setText(str)
        if (hasChange) {
            textView.maxLines = 1
            textView.postDelayed({
                textView.refreshMarquee(Gravity.START or Gravity.CENTER_VERTICAL)
            }, 1000L)
        }
    }

    private fun showSongBasicInfo(info: SongInfo) {
        binding?.run {
            // Both title and artists pass through SearchUtils.fixSearchString; the cover is loaded
            // through withGlide with a callback holding the binding, this holder and the song.
            setTextAndScroll(songNameText, SearchUtils.fixSearchString(info.name().orEmpty()))
            setTextAndScroll(artistNameText, SearchUtils.fixSearchString(SongPlayKt.allSingersName(info.songInfo)))
            (context as Activity).withGlide(SongBindingCallback(this, this@PlayerCompoundHolder, info))
        }
    }

    override fun onHolderCreated(itemView: View) {
        // Subscriptions are made here once per holder rather than in updateItem, so rebinding adds
        // no observers.
        binds()
        binding?.run {
            favoriteIcon.setOnClickListener {
                // The click handler reads the holder's data and position at click time, not at
                // creation.
                vm?.switchFavorite(context as AppCompatActivity, data, holderPosition)
            }
            // The lyric view cannot be scrolled by the user; it moves only through seek calls.
            lyricView.setScrollable(false)
        }
    }

    private fun seekLyric() {
        binding?.run {
            // Reads the position from the shared PlaybackController rather than a stream value;
            // used when the screen resumes.
            lyricView?.seek(PlaybackController.shared.currentPlayPosition2())
        }
    }

    private fun seekLyric2Position(position: Long) {
        binding?.run {
            lyricView?.seek(position)
        }
    }

    private fun showLyricState(state: Boolean) {
        if (state) {
            // Starting seeks first, so the lyric resumes at the playback position instead of where
            // it stopped.
            val position = PlaybackController.shared.currentPlayPosition2()
            binding?.run {
                lyricView?.run {
                    seek(position)
                    start()
                }
            }
        } else {
            binding?.run {
                lyricView?.run {
                    stop()
                }
            }
        }
    }

    override fun updateItem(data: CompoundCellData, position: Int) {
        val name = data.song.name()
        // An empty name or artist is only logged; the cell is still bound to the new song.
        if (name.isNullOrEmpty()) Logger.i(TAG, "[updateItem] empty song name")
        val artist = SongPlayKt.allSingersName(data.song.songInfo)
        if (artist.isNullOrEmpty()) Logger.i(TAG, "[updateItem] empty singer list")
        binding?.run {
            showSongBasicInfo(data.song)
            val zone = favoriteIcon
            zone.isSelected = data.isFav

            // With null lyrics nothing here runs, lyricInit keeps its value and the previous lyric
            // stays on screen.
            if (data.lyrics != null) {
                val oldInfo = songInfo
                // Replaces the lyric on the first lyric bind, when no song was stored, or when the
                // song id changed; rebinding the same id keeps the running lyric.
                if (!lyricInit || oldInfo == null || oldInfo.id != data.song.id) {
                    val defLyric = LyricFactory.createSingleLineLyric(AppResources.getString(R.string.no_lyric_error))
                    // A map without the normal type falls back to a one-line no-lyric message.
                    val lyric = data.lyrics?.let { it[LyricType.normal] ?: defLyric }
                    lyricView.setLyric(lyric)
                }
                lyricInit = true
            }
        }
        // Stored after binding, so the id check above compares against the previous song.
        songInfo = data.song
    }
}
