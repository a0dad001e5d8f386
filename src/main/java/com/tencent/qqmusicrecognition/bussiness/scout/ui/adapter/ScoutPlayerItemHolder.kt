/*
 * Binds a ScoutSongInfo into a two-faced card: the front shows the singer, song name and a lyric
 * widget, and the back shows three hot-song titles, a blurred background and a singer description.
 * onHolderCreated subscribes once to the view model's play state and LiveData streams for as long
 * as the hosting context lives. updateItem then sets curSongId and curSingerMid, and those
 * callbacks compare against them to drop results meant for an item bound earlier. View tags record
 * which song a view's content was loaded for, so rebinding the same song skips reloading.
 * showOrHideCardMore flips between the faces with two shared animator sets and toggles isMoreShow.
 */
package com.tencent.qqmusicrecognition.bussiness.scout.ui.adapter

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.tencent.blackkey.backend.frameworks.lyric.util.LyricFactory
import com.tencent.blackkey.backend.frameworks.lyric.load.LyricType
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.frontend.text.dp
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.SingerDetailItem
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.SingerSongListResp
import com.tencent.qqmusicrecognition.bussiness.scout.vm.ScoutPlayerViewModel
import com.tencent.qqmusicrecognition.databinding.ItemScoutPlayerViewBinding
import com.tencent.qqmusicrecognition.extensions.load
import com.tencent.qqmusicrecognition.extensions.setVisible
import com.tencent.qqmusicrecognition.extensions.withGlide
import com.tencent.qqmusicrecognition.util.AppResources
import com.tencent.qqmusicrecognition.util.PlaybackController
import com.tencent.qqmusicrecognition.util.ValidUtils
import com.tencent.qqmusicrecognition.router.ActivityLauncher
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import dordara.paradox.data.entity.PlayMediaInfo

@CleanHolderLayout(R.layout.item_scout_player_view)
class ScoutPlayerItemHolder(itemView: View, cleanAdapter: CleanAdapter) : BaseCleanHolder<ScoutSongInfo>(itemView, cleanAdapter) {

    companion object {
        private const val TAG = "ScoutPlayerItemHolder"
    }

    /**
     * May be null, so every use goes through a safe call and silently does nothing when binding
     * fails.
     */
    private val binding by lazy { DataBindingUtil.bind<ItemScoutPlayerViewBinding>(itemView) }
    /**
     * Set by updateItem and compared against the song id in play-state events and the hot-list
     * response, so late results for a previous item are ignored.
     */
    private var curSongId = 0L

    /**
     * True while the back face is showing; only showOrHideCardMore changes it.
     */
    private var isMoreShow = false
    /**
     * Null until the first updateItem, so hot-list results that arrive earlier fill nothing.
     */
    private var tvList: List<TextView>? = null

    /**
     * The same two inflated sets are retargeted on every flip, in both directions; updateItem
     * resets their listeners.
     */
    private val rightOutSet by lazy {
        AnimatorInflater.loadAnimator(context, R.animator.card_flip_anim_out) as AnimatorSet
    }
    private val leftInSet by lazy {
        AnimatorInflater.loadAnimator(context, R.animator.card_flip_anim_in) as AnimatorSet
    }

    /**
     * When null, no streams are observed and no hot list or singer detail is requested.
     */
    internal val vm: ScoutPlayerViewModel? by lazy {
        getViewModel(ScoutPlayerViewModel::class.java)
    }

    /**
     * Matched against the singer detail response, which carries a singer mid rather than a song
     * id.
     */
    private var curSingerMid: String? = ""

    override fun onHolderCreated(itemView: View) {
        Logger.i(TAG, "onHolderCreated")
        // Every observer here casts context to LifecycleOwner, which throws if the host is not
        // one.
        vm?.run {
            // Disposed at the context's ON_DESTROY rather than when the holder is recycled, so
            // events keep being checked against whatever song is bound at the time.
            playStateManager().playState.`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(context as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
                )
            ).subscribe({
                // States 1 and 2 start the lyric and 0 and 3 stop it; other values leave it
                // unchanged. An event for any other song stops this card's lyric.
                if (getSongIdByPlayMediaInfo(it.playMediaInfo) == curSongId) {
                    Logger.i(TAG, "[binds] current play state ${it.playState}")
                    when (it.playState) {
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
                } else {
                    showLyricState(false)
                }
            }, PlayStateErrorLogger)

            // Titles are written by index, and index checks against tvList go through
            // ValidUtils.isListValid.
            songListLiveData.observe(context as LifecycleOwner, Observer {
                val resp = it as SingerSongListResp
                if (resp.curSongId != curSongId) {
                    return@Observer
                }
                resp.songList?.forEachIndexed { index, scoutSongEntity ->
                    if (ValidUtils.isListValid(tvList, index)) {
                        tvList?.get(index)?.text = scoutSongEntity.songInfo?.title
                    }

                }
                // Marks the hot list as loaded for this song, so showOrHideCardMore skips the
                // request and updateItem keeps the titles.
                binding?.rlCardMore?.tag = curSongId
            })

            singerDetailLiveData.observe(context as LifecycleOwner, Observer {
                val item = it as SingerDetailItem
                // The description applies to any bound song by this singer, and its tag then
                // records the current song so reopening reuses it.
                if (item.basicInfo?.singerMid != curSingerMid) {
                    return@Observer
                }
                binding?.tvDesc?.run {
                    text = item.extInfo?.desc
                    tag = curSongId
                }
            })

            lyricVisible.run {
                // Reacts only when the value changes, whatever the new value is. Each reaction
                // subtracts the offset from the current bottom margin again, so two changes lower
                // it by twice the offset.
                distinctUntilChanged().observe(context as LifecycleOwner, Observer {
                    binding?.run {
                        val marginOffset = AppResources.getDimensionPixelSize(R.dimen.scout_boost_lyric_adjust_margin)
                        llLyric.layoutParams = llLyric.layoutParams.apply {
                            this as ConstraintLayout.LayoutParams
                            bottomMargin -= marginOffset
                        }
                        // 调整后歌名顶部距离仍过小时, 隐藏歌词
                        tvSongName.post {
                            // Runs after the next layout pass so top reflects the adjusted margin;
                            // a top of 0 is treated as not yet laid out and left alone.
                            val nativeMarginTop = tvSongName.top
                            if (nativeMarginTop < 2.dp && nativeMarginTop != 0) {
                                Logger.w(TAG, "margin:$nativeMarginTop adjustLyricMargin after. hide lyric")
                                widgetLyric.setVisible(false)
                            } else {
                                Logger.w(TAG, "margin:$nativeMarginTop adjustLyricMargin after")
                            }
                        }
                    }
                })
            }
        }
        binding?.run {
            // 增强翻转视角和动画
            val scale = context.resources.displayMetrics.density
            // With a density of 3 this gives 48000 px. A far camera keeps the rotating card from
            // looking stretched during the flip.
            rlCardFront.cameraDistance = 16000 * scale
            rlCardMore.cameraDistance = 16000 * scale
        }
        binding?.let {
            // 歌名顶部距离过小时, 通知调整歌词边距
            it.tvSongName.postDelayed({
                val nativeMarginTop = it.tvSongName.top

                // Waits 100 ms for layout, then uses a 6 dp threshold, larger than the 2 dp hide
                // threshold. Setting lyricVisible triggers the margin observer above.
                if (nativeMarginTop < 6.dp && nativeMarginTop != 0) {
                    Logger.w(TAG, "margin:$nativeMarginTop adjustLyricMargin")
                    vm?.lyricVisible?.value = true
                }
            }, 100)
        }
    }

    /**
     * Seeks to the player's current position before starting, so the lyric lines up with the audio
     * when playback resumes.
     */
    private fun showLyricState(isPlaying: Boolean) {

        if (isPlaying) {
            val curPlayPos = PlaybackController.shared.currentPlayPosition2()
            binding?.widgetLyric?.run {
                seek(curPlayPos)
                start()
            }
        } else {
            binding?.widgetLyric?.run {
                stop()
            }
        }
    }

    /**
     * A missing id query parameter gives 0, and a non-numeric one throws NumberFormatException,
     * which is caught and also gives 0.
     */
    private fun getSongIdByPlayMediaInfo(info: PlayMediaInfo): Long {
        return try {
            info.uri.getQueryParameter("id")?.toLong() ?: 0L
        } catch (e: Exception) {
            Logger.e(TAG, "playMediaInfo.uri.getQueryParameter error")
            0L
        }
    }

    override fun updateItem(data: ScoutSongInfo, position: Int) {
        // Updated before any view work so callbacks that arrive afterwards compare against the new
        // item.
        curSongId = data.songId.toLong()
        curSingerMid = data.entity?.singerMid
        binding?.run {

            ivSinger.load(data.pic)

            tvSinger.text = data.singerName
            tvSongName.text = data.songName
            tvSingerNameBack.text = data.singerName

            widgetLyric.setScrollable(false)
            setUpLyrics(this, data)

            tvHotListMore.setOnClickListener {
                ActivityLauncher.openSingerDetail(context, data.entity)
            }

            ivSingerSmall.setOnClickListener {
                ActivityLauncher.openSingerDetail(context, data.entity)
            }

            rlCard.setOnClickListener {
                showOrHideCardMore(this, data)
            }

            // Listeners are cleared before being added, so a recycled holder does not pile them
            // up. The card is unclickable from the start of a flip until the incoming face
            // finishes, which blocks a second flip mid-animation.
            rightOutSet.removeAllListeners()
            leftInSet.removeAllListeners()
            rightOutSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    rlCard.isClickable = false
                }
            })

            leftInSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    rlCard.isClickable = true
                }
            })

            tvList = listOf(tvSong1, tvSong2, tvSong3)

            // The back face belongs to another song: flip to the front if it is showing, passing
            // null so nothing loads, and clear the stale titles.
            if (this.rlCardMore.tag != curSongId) {
                if (isMoreShow) {
                    showOrHideCardMore(this, null)
                }
                tvList?.forEach {
                    it.text = ""
                }
            }
        }
    }

    /**
     * Starts the flip and sets isMoreShow before loading anything. With null info, or an entity
     * that is null (which returns from the whole function), the card flips but the back face is
     * not refreshed.
     */
    internal fun showOrHideCardMore(binding: ItemScoutPlayerViewBinding, info: ScoutSongInfo?) {
        if (isMoreShow) {
            rightOutSet.setTarget(binding.rlCardMore)
            leftInSet.setTarget(binding.rlCardFront)
            rightOutSet.start()
            leftInSet.start()
            isMoreShow = false
        } else {
            isMoreShow = true
            rightOutSet.setTarget(binding.rlCardFront)
            leftInSet.setTarget(binding.rlCardMore)
            rightOutSet.start()
            leftInSet.start()

            info?.let {
                val singerEntity = it.entity ?: return
                binding.ivSingerSmall.load(info.pic)

                loadBlurBg(binding, info)

                // A tag equal to curSongId means the hot list already arrived for this song.
                if (binding.rlCardMore.tag == curSongId) {
                    Logger.i(TAG, "reuse getSingerHotList")
                } else {
                    vm?.loadSingerHotList(singerEntity.singerId, singerEntity.singerMid, curSongId)
                }

                if (binding.tvDesc.tag == curSongId) {
                    Logger.i(TAG, "reuse getSingerDetail")
                } else {
                    // Cleared first so the previous singer's text is not shown while the new
                    // detail loads.
                    binding.tvDesc.text = ""
                    vm?.loadSingerDetail(singerEntity.singerMid)
                }
            }
        }
    }

    private fun loadBlurBg(binding: ItemScoutPlayerViewBinding, info: ScoutSongInfo) {
        (context as Activity).withGlide {
            val blur = MultiTransformation<Bitmap>(
                ColorFilterTransformation(AppResources.getColor(R.color.black_20_opacity)),
                BlurTransformation(10))

            load(info.pic)
                .placeholder(R.drawable.default_radio_background)
                .downsample(DownsampleStrategy.AT_MOST)
                .apply(RequestOptions.bitmapTransform(blur))
                .into(binding.ivSingerBg)
        }
    }

    private fun setUpLyrics(binding: ItemScoutPlayerViewBinding, info: ScoutSongInfo) {
        // Without a lyrics map a single line from no_lyric_error is shown.
        // The tag records which song's lyric is loaded, so rebinding the same song skips setLyric.
        if (binding.widgetLyric.tag != curSongId) {
            val defaultLyric = LyricFactory.createSingleLineLyric(
                AppResources.getString(R.string.no_lyric_error)
            )
            // If there is no map or it has no normal lyric, a single line from no_lyric_error is shown.
            val lyric = info.lyrics?.let { it[LyricType.normal] ?: defaultLyric } ?: defaultLyric
            // lyric cannot be null here because both fallbacks supply defaultLyric.
            binding.widgetLyric.setLyric(lyric!!)
            binding.widgetLyric.tag = curSongId
        }
    }
}
