/*
 * Runs the full-screen player page: a ViewPager2 of song cells backed by a CleanAdapter, plus
 * transport buttons, a seek bar and a related-video area. Data comes in from the view model's play
 * repository Rx streams (playlist changes, position, current media, play state), each bound with
 * autoDispose until ON_DESTROY. More data comes in through LiveData for pager position, related
 * videos, favourite state, extra info and basic info. User actions go out through
 * PlaybackController and the view model, and page swipes travel through vm.onPageDirectionChanged
 * and back via pagerItem to PagerPositionObserver, which calls playAt. The seek listener and
 * updateProgress share vm.seekBarTracking, so position updates stop moving the bar while the user
 * drags it.
 */
package com.tencent.qqmusicrecognition.bussiness.player

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.viewpager2.widget.ViewPager2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.tencent.blackkey.backend.frameworks.media.event.MediaPlayStateEvent
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusic.cleanadapter.helper.CleanAdapterHelper
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.IBackEvent
import com.tencent.qqmusicrecognition.base.view.BaseFragment
import com.tencent.qqmusicrecognition.bussiness.blockaction.BlockActionHelper
import com.tencent.qqmusicrecognition.bussiness.favorite.VideoDetail
import com.tencent.qqmusicrecognition.bussiness.video.dialog.VideoRecommendDialog
import com.tencent.qqmusicrecognition.bussiness.login.LoginResult
import com.tencent.qqmusicrecognition.bussiness.player.item.cell.PlayerCompoundHolder
import com.tencent.qqmusicrecognition.bussiness.player.item.data.CompoundCellData
import com.tencent.qqmusicrecognition.bussiness.report.PlayerReportIds
import com.tencent.qqmusicrecognition.bussiness.report.ReportCenter
import com.tencent.qqmusicrecognition.extensions.hide
import com.tencent.qqmusicrecognition.extensions.GroupExtKt
import com.tencent.qqmusicrecognition.extensions.ReportExtKt
import com.tencent.qqmusicrecognition.extensions.ToastKt
import com.tencent.qqmusicrecognition.extensions.ThrowableExtKt
import com.tencent.qqmusicrecognition.ext.launchOnMainDelay
import com.tencent.qqmusicrecognition.extensions.BusExtKt
import com.tencent.qqmusicrecognition.ext.safeContext
import com.tencent.qqmusicrecognition.extensions.show
import com.tencent.qqmusicrecognition.extensions.withGlide
import com.tencent.qqmusicrecognition.listener.DirectionPagerCallback
import com.tencent.qqmusicrecognition.listener.PagerItem
import com.tencent.qqmusicrecognition.modular.song.ext.blockTipRes
import com.tencent.qqmusicrecognition.modular.song.ext.hasTryDuration
import com.tencent.qqmusicrecognition.modular.song.ext.tryBegin
import com.tencent.qqmusicrecognition.modular.song.ext.tryDurationInMillsSec
import com.tencent.qqmusicrecognition.modular.song.ext.tryEnd
import com.tencent.qqmusicrecognition.util.AppResources
import com.tencent.qqmusicrecognition.util.PlaybackController
import com.tencent.qqmusicrecognition.util.TimeUtil
import com.tencent.qqmusicrecognition.router.ActivityLauncher
import com.tencent.qqmusicrecognition.view.PlayResultModel
import com.tencent.qqmusicrecognition.view.dialog.DialogHelper
import com.tencent.qqmusicrecognition.widget.PlayerFrameLayout
import com.tencent.qqmusicrecognition.widget.SongSeekBar
import com.uber.autodispose.android.lifecycle.autoDispose
import io.reactivex.functions.Consumer
import org.koin.androidx.viewmodel.ext.android.viewModel
import dordara.paradox.modules.media.event.PlayListContentChangedEvent
import kotlin.math.abs

class PlayerFragment : BaseFragment(), IBackEvent {

    companion object {

        /**
         * Steps the pager back one page. On the first page it either restarts a single-song list
         * at its trial begin or wraps to the last page. For example, currentItem 0 gives destPos
         * -1, so the run block returns false, and with 5 items the pager moves to 4.
         */
        private fun handlePagerPrevious(fragment: PlayerFragment) {
            val handleSuccess =
                fragment.requireView().findViewById<ViewPager2>(R.id.pager)!!.run {
                    val destPos = currentItem.dec()
                    when {
                        // The bounds check also fails when the pager has no adapter, because
                        // itemCount then counts as 0.
                        destPos < (adapter?.itemCount ?: 0)
                                && destPos >= 0 -> currentItem = destPos
                        else -> return@run false
                    }
                    true
                }

            if (!handleSuccess) {
                when {
                    // For a single-song list it seeks to the song's trial begin, or to 0 when
                    // there is no current song, instead of changing page.
                    PlaybackController.getPlayListData().isSingle() -> {
                        val startPosition = fragment.vm.currentSong?.tryBegin()?.toInt() ?: 0
                        PlaybackController.seekTo(startPosition, true)
                    }

                    else -> {
                        // With no adapter this falls back to page 0.
                        fragment.requireView().findViewById<ViewPager2>(R.id.pager)!!.currentItem = fragment.requireView().findViewById<ViewPager2>(R.id.pager)!!.adapter?.itemCount?.dec() ?: 0
                    }
                }
            }
        }

        /**
         * Mirrors handlePagerPrevious: it advances one page and, past the last page, either
         * restarts a single-song list at its trial begin or wraps to page 0. For example, with 5
         * pages on item 4, destPos 5 is not below 5, so the pager goes to 0.
         */
        private fun handlePagerNext(fragment: PlayerFragment) {
            val handleSuccess =
                    fragment.requireView().findViewById<ViewPager2>(R.id.pager)!!.run {
                        val destPos = currentItem.inc()
                        when {
                            destPos < (adapter?.itemCount ?: 0) -> currentItem = destPos
                            else -> return@run false
                        }
                        true
                    }

            if (!handleSuccess) {
                when {
                    PlaybackController.getPlayListData().isSingle() -> {
                        val startPosition = fragment.vm.currentSong?.tryBegin()?.toInt() ?: 0
                        PlaybackController.seekTo(startPosition, true)
                    }

                    else -> {
                        fragment.requireView().findViewById<ViewPager2>(R.id.pager)!!.currentItem = 0
                    }
                }
            }
        }

        /**
         * The decision comes from the icon's selected flag, which showPlayState sets to
         * !isPlaying, so selected means paused. If the icon is not selected (playing),
         * afterSelected is true and playback pauses. Otherwise vm.play() resumes playback.
         */
        private fun togglePlay(fragment: PlayerFragment) {
            ReportExtKt.reportClick(PlayerReportIds.togglePlay())

            val preSelected = fragment.requireView().findViewById<ImageView>(R.id.iv_play_state)!!.isSelected
            val afterSelected = !preSelected
            Logger.i(
                "PlayerFragment",
                "[togglePlay] preSelected $preSelected, afterSelected $afterSelected"
            )

            if (afterSelected) {
                PlaybackController.pause()
            } else {
                fragment.vm.play()
            }
        }

        /**
         * Updates the seek bar in whole seconds and refreshes both time labels, but does nothing
         * while the user drags. For trial songs the position is measured from tryBegin and clamped
         * to 0 before it: tryBegin 60000 and position 75500 give 15500 ms and progress 15. The
         * bar's max is reset on every call from tryDurationInMillsSec.
         */
        private fun updateProgress(fragment: PlayerFragment, song: SongInfo, position: Int) {
            if (!fragment.vm.seekBarTracking) {
                val startMillis =
                    when {
                        song.hasTryDuration() -> {
                            val nowPosition = position.toLong()
                            when {
                                nowPosition < song.tryBegin() -> 0L
                                else -> nowPosition - song.tryBegin()
                            }
                        }

                        else -> position.toLong()
                    }
                val secondPos = (startMillis / 1000).toInt()

                fragment.requireView().findViewById<SongSeekBar>(R.id.seek_bar)!!.max =
                        (song.tryDurationInMillsSec() / 1000).toInt()
                fragment.requireView().findViewById<SongSeekBar>(R.id.seek_bar)!!.progress = secondPos

                // The end label shows the trial end for trial songs and otherwise the duration
                // capped at 30000 ms. For example, a 200000 ms song shows 30000 and a 20000 ms
                // song shows 20000.
                val endMillis = when {
                    song.hasTryDuration() -> {
                        song.tryEnd()
                    }

                    else -> {
                        val duration = song.duration()
                        when {
                            30000L >= duration -> duration
                            else -> 30000L
                        }
                    }
                }
                fragment.requireView().findViewById<TextView>(R.id.tv_end_time)!!.text = TimeUtil.formatMillis(endMillis)
                // The start label takes the raw player position, not the trial-relative
                // startMillis used for the bar.
                fragment.requireView().findViewById<TextView>(R.id.tv_start_time)!!.text = TimeUtil.formatMillis(position.toLong())
            }
        }

        private fun updateMagicColorView(fragment: PlayerFragment, song: SongInfo) {
            // 仅读取当前歌曲缓存的颜色值
            fragment.vm.magicColors[song.key]?.toInt()
        }

        /**
         * A selected icon stands for paused, and togglePlay reads this flag back.
         */
        private fun showPlayState(fragment: PlayerFragment, isPlaying: Boolean) {
            fragment.requireView().findViewById<ImageView>(R.id.iv_play_state)!!.isSelected = !isPlaying
        }

        /**
         * Passes ShareSongAction to BlockActionHelper.ensureLogin as the action to run. It returns
         * early when there is no host activity.
         */
        private fun listenFullSong(fragment: PlayerFragment) {
            if (fragment.hostActivity == null) {
                return
            }

            ReportExtKt.reportClick(PlayerReportIds.listenFullSong())

            BlockActionHelper.ensureLogin(fragment.hostActivity!!) { ShareSongAction(fragment)() }
        }

        /**
         * 显示关联MV
         */
        private fun showRelateVideoDialog(fragment: PlayerFragment) {
            if (fragment.hostActivity == null) {
                return
            }

            // 上报点击
            ReportExtKt.reportClick(1000063)
            ReportExtKt.reportClick(1000078)

            // The related videos come from the view model for its current song. A null or empty
            // result shows a toast instead of the dialog.
            val relateDataList = fragment.vm.getRelateVideos(fragment.vm.currentSong)
            if (relateDataList.isNullOrEmpty()) {
                ToastKt.longToast(AppResources.getString(R.string.empty_relate_videos))
            } else {
                VideoRecommendDialog(fragment.hostActivity!!, relateDataList).show()
            }
        }

        /**
         * The empty placeholder icon and the two related-video tiles are shown in opposite states.
         */
        private fun showRelateVideoUI(fragment: PlayerFragment, data: List<VideoDetail>?) {
            if (data.isNullOrEmpty()) {
                fragment.requireView().findViewById<ImageView>(R.id.iv_empty_relate_video)!!.show()
                fragment.showOrHideRelateVideo(false)
            } else {
                fragment.requireView().findViewById<ImageView>(R.id.iv_empty_relate_video)!!.hide()
                fragment.showOrHideRelateVideo(true)
            }
        }

        /**
         * These accessors let the nested action, listener and consumer classes reach the
         * fragment's private adapter and view model.
         */
        fun cleanAdapterOf(fragment: PlayerFragment): CleanAdapter =
            fragment.cleanAdapter

        fun vmOf(fragment: PlayerFragment): PlayerViewModel =
            fragment.vm
    }

    /**
     * A shared, stateless observer for play results. A play-permission error pauses playback and,
     * only when action is 100, toasts the current song's block tip if it has one. Any other error
     * is only logged.
     */
    private object PlayResultObserver : Observer<PlayResultModel> {
        override fun onChanged(model: PlayResultModel) {
            if (ThrowableExtKt.isPlayPermissionException(model.error)) {
                PlaybackController.pause()
                if (model.action == 100) {
                    PlaybackController.getCurrentSong()?.blockTipRes()?.let { ToastKt.toast(it) }
                }
            } else {
                Logger.e("PlayerFragment", "[startObserve] play error ", model.error)
            }
        }
    }

    /**
     * Plays the page the pager reports as current. Only directions -1, 0 and 1 call playAt; any
     * other value is just logged.
     */
    private object PagerPositionObserver : Observer<PagerItem> {
        override fun onChanged(item: PagerItem) {
            val prePos = item.prePos
            val currPos = item.currPos
            val direction = item.direction
            Logger.d("PlayerFragment", "[startObserve] pre pos $prePos, curr pos $currPos, direction $direction")
            if (direction == -1 || direction == 0 || direction == 1) {
                PlaybackController.playAt(currPos)
            }
        }
    }

    /**
     * Reads through cleanAdapterLazy, so the adapter is built on its first access.
     */
    private val cleanAdapter: CleanAdapter
            get() = cleanAdapterLazy.value

    /**
     * Provided by Koin and holds the state the nested classes reach through vmOf: currentSong,
     * seekBarTracking and progressLastPosition.
     */
    private val vm: PlayerViewModel by viewModel()

    // 登录动作
    private class LoginPopupAction(private val fragment: PlayerFragment) : () -> Unit {
        override fun invoke() {
            ActivityLauncher.login(fragment.hostActivity!!)
                .autoDispose(fragment, Lifecycle.Event.ON_DESTROY)
                .subscribe(Consumer { result: LoginResult ->
                    // 登录成功
                    if (result.success) {

                        // 登录成功后自动收藏当前歌曲
                        val pos = fragment.requireView().findViewById<ViewPager2>(R.id.pager)!!.currentItem

                        // If the adapter has no CompoundCellData at the current index, the
                        // Consumer returns and nothing is favourited.
                        val data =
                                cleanAdapterOf(fragment).getData(CompoundCellData::class.java)
                                    .getOrNull(fragment.requireView().findViewById<ViewPager2>(R.id.pager)!!.currentItem) ?: return@Consumer
                        vmOf(fragment).switchFavorite(fragment.hostActivity!!, data, pos)
                    }
                })
        }
    }

    // 暂停播放并打开完整歌曲
    private class ShareSongAction(private val fragment: PlayerFragment) : () -> Unit {
        /**
         * Does nothing when the view model has no current song. Otherwise it pauses playback
         * before opening the full-song screen.
         */
        override fun invoke() {
            vmOf(fragment).currentSong?.let {
                // 暂停
                PlaybackController.pause()
                ActivityLauncher.openFullSong(fragment.hostActivity!!, it)
            }
        }
    }

    /**
     * Registers PlayerCompoundHolder as the holder type for the pager's cells.
     */
    private val cleanAdapterLazy: Lazy<CleanAdapter> = lazy {
        CleanAdapter(this).addHolder(PlayerCompoundHolder::class.java)
    }

    // VP滚动监听器
    private val directionPagerCallback = object : DirectionPagerCallback() {
        override fun selected(prePos: Int, currentPos: Int, direction: Int) {
            vm.onPageDirectionChanged(prePos, currentPos, direction)
        }

        override fun scrollStateChanged(state: Int) {
        }
    }

    //<editor-fold desc="生命周期">
    override fun initView() {
        super.initView()
        // Hiding the root view through its scroll gesture closes the page the same way the back
        // action does.
        requireView().findViewById<PlayerFrameLayout>(R.id.layout_scroll_root)!!.setOnScrollChangeListener(object : PlayerFrameLayout.OnHideListener {
            override fun onHide() {
                this@PlayerFragment.onBackPressed()
            }
        })

        GroupExtKt.setAllOnClickListener(requireView().findViewById<Group>(R.id.group_relate_video)!!) {
            showRelateVideoDialog(this)
        }

        GroupExtKt.setAllOnClickListener(requireView().findViewById<Group>(R.id.group_listen_all)!!) {
            listenFullSong(this)
        }

        // offscreenPageLimit 1 keeps one neighbouring page on each side bound. Child 0 of the
        // ViewPager2 is checked as its RecyclerView, and its update animations and overscroll
        // effect are turned off there.
        requireView().findViewById<ViewPager2>(R.id.pager)!!.also {
            it.offscreenPageLimit = 1
            it.adapter = cleanAdapter
            it.registerOnPageChangeCallback(directionPagerCallback)
            val childView = it.getChildAt(0)
            if (childView is RecyclerView) {
                CleanAdapterHelper.closeUpdateAnimator(childView)
                childView.overScrollMode = View.OVER_SCROLL_NEVER
                // 去掉动画
                childView.itemAnimator = null
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_share)!!.setOnClickListener {
            hostActivity?.let { activity ->
                ActivityLauncher.share(activity, vm.currentSong)
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_more)!!.setOnClickListener {
            hostActivity?.let { activity ->
                ActivityLauncher.showMore(activity, vm.currentSong)
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_arrow_down)!!.setOnClickListener {
            onBackPressed()
        }

        requireView().findViewById<ImageView>(R.id.iv_pre_song)!!.setOnClickListener {
            handlePagerPrevious(this)
            ReportExtKt.reportClick(1000079)
        }

        requireView().findViewById<ImageView>(R.id.iv_play_state)!!.setOnClickListener {
            togglePlay(this)
        }

        requireView().findViewById<ImageView>(R.id.iv_next_song)!!.setOnClickListener {
            handlePagerNext(this)
            ReportExtKt.reportClick(1000080)
        }

        // The listener coordinates with updateProgress through vm.seekBarTracking; see
        // ProgressSeekListener.
        requireView().findViewById<SongSeekBar>(R.id.seek_bar)!!.also {
            it.setOnSeekBarChangeListener(ProgressSeekListener(it, this))
            it.isEnabled = true
        }
    }

    // 显示或隐藏关联视频区域
    private fun showOrHideRelateVideo(visible: Boolean) {
        // Both tiles always share the same visibility, and their backgrounds are cleared when they
        // are hidden.
        if (visible) {
            requireView().findViewById<View>(R.id.layout_relate_video1)!!.background =
                    AppResources.getDrawable(R.drawable.bg_relate_video)
            requireView().findViewById<View>(R.id.layout_relate_video2)!!.background =
                    AppResources.getDrawable(R.drawable.bg_relate_video)
            requireView().findViewById<View>(R.id.layout_relate_video1)!!.show()
            requireView().findViewById<View>(R.id.layout_relate_video2)!!.show()
        } else {
            requireView().findViewById<View>(R.id.layout_relate_video1)!!.background = null
            requireView().findViewById<View>(R.id.layout_relate_video2)!!.background = null
            requireView().findViewById<View>(R.id.layout_relate_video1)!!.hide()
            requireView().findViewById<View>(R.id.layout_relate_video2)!!.hide()
        }
    }

    override fun layoutResId(): Int = R.layout.fragment_player

    /**
     * Each Rx stream below is bound with autoDispose until ON_DESTROY, and each LiveData is
     * observed with this fragment as its owner. The callbacks look up views with requireView, so
     * they rely on the view existing when they fire.
     */
    override fun startObserve() {
        super.startObserve()

        // 播放列表
        vm.playRepo.playListChanged.autoDispose(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(PlaylistChangedConsumer(this), Consumer { throwable: Throwable ->
                Logger.e("PlayerFragment", "[binds] exception: ", throwable)
            })

        // 播放进度
        vm.playRepo.positionChanged.autoDispose(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(PositionConsumer(this), PositionErrorConsumer)

        vm.playRepo.currentMedia.autoDispose(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(CurrentMediaConsumer(this), MediaErrorConsumer)

        vm.playRepo.playState.autoDispose(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(PlayStateConsumer(this), PlayStateErrorConsumer)

        vm.pagerItem.observe(this, PagerPositionObserver)

        vm.videoList.observe(this, RelateVideoObserver(this))

        vm.playException.observe(this, PlayResultObserver)

        vm.newFavState.observe(this, Observer {
            // The pair carries an adapter index and the new favourite state, both cast at runtime.
            // An index outside the adapter's data skips the refresh; otherwise the cell data is
            // changed in place and redrawn.
            val index = it.first as Int
            val newState = (it.second as Boolean)
            val data = cleanAdapter
                    .getData(CompoundCellData::class.java)
                    .getOrNull(index)
            data?.isFav = newState
            cleanAdapter.refreshItem(data ?: return@Observer)
        })

        // 额外信息发生更新
        vm.extraInfo.observe(this, Observer {
            Logger.d("PlayerFragment", "[startObserve] extra info, ${it.lyrics?.keys}")
            cleanAdapter.refreshItem(it)
        })

        // 非额外信息发生更新
        vm.basicInfo.observe(this, Observer {
            Logger.d("PlayerFragment", "[startObserve] basic info size ${it.size}")
            // Basic info replaces the adapter's whole data set and is then passed, with
            // PlaybackController's current index, to vm.onBasicInfoLoaded.
            cleanAdapter.setData(it)
            // 更新列表数据
            vm.onBasicInfoLoaded(it, PlaybackController.getCurrentIndex())
        })

        // Shows the seek target at once; ProgressSeekListener sets this value when a drag ends.
        vm.seekPosition.observe(this, Observer {
            Logger.d("PlayerFragment", "[startObserve] seek position pos: $it")
            (requireView().findViewById<TextView>(R.id.tv_start_time)!!).text = TimeUtil.formatMillis(it.toLong())
        })
    }

    override fun onStart() {
        super.onStart()
        ReportExtKt.reportExposure(5000046)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BusExtKt.post2Bus(4100)

        // Basic info starts loading in onCreate, and its result arrives through the basicInfo
        // observer registered in startObserve.
        vm.loadBasicInfo()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        ReportCenter.sessionReporter.reportPlayerPage()

        ReportExtKt.reportExposure(5000034)

        hostActivity?.let { parseBundle(it.intent) }
    }

    /**
     * Reads the popup_login and popup_download flags from the launching intent. Both dialogs open
     * if both flags are set, and missing extras do nothing.
     */
    private fun parseBundle(intent: Intent?) {
        if (hostActivity == null) {
            return
        }
        val extras = intent?.extras ?: return
        if (extras.getBoolean("popup_login", false)) {
            DialogHelper.showLoginDialog(hostActivity!!, LoginPopupAction(this))
        }

        if (extras.getBoolean("popup_download", false)) {
            DialogHelper.showDownloadDialog(hostActivity!!)
        }
    }
    //</editor-fold>

    internal inner class ProgressSeekListener(private val bar: SongSeekBar, private val fragment: PlayerFragment) : SeekBar.OnSeekBarChangeListener {

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        }

        /**
         * While this flag is set, updateProgress skips its updates, so incoming positions do not
         * move the thumb under the user's finger.
         */
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            vmOf(fragment).seekBarTracking = true
        }

        /**
         * Converts the bar's seconds back to player milliseconds by adding the trial begin. For
         * example, progress 15 with tryBegin 60000 seeks to 75000. The tracking flag is cleared
         * 800 ms later, even when there is no current song, so positions arriving in that window
         * do not pull the bar back.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            vmOf(fragment).apply {
                currentSong?.let {
                    val seekSecond = bar.progress
                    val position = (seekSecond * 1000 + it.tryBegin()).toInt()
                    PlaybackController.seekTo(position, true)
                    this.seekPosition.value = position
                }
            }
            bar.postDelayed({ vmOf(fragment).seekBarTracking = false }, 800L)
        }

    }

    /**
     * Throttles bar updates: only positions at least 800 ms from the last drawn one, in either
     * direction, reach updateProgress. For example, with last 10000, a position of 10500 is
     * skipped, while 10900 is drawn and becomes the new reference.
     */
    internal inner class PositionConsumer(private val fragment: PlayerFragment) : Consumer<Int> {
        override fun accept(position: Int) {
            // 刷新进度
            if (abs(position - vmOf(fragment).progressLastPosition) >= 800) {
                vmOf(fragment).progressLastPosition = position
                vmOf(fragment).currentSong?.let { updateProgress(fragment, it, position) }
            }
        }
    }

    internal inner class PlayStateConsumer(private val fragment: PlayerFragment) : Consumer<MediaPlayStateEvent> {
        override fun accept(event: MediaPlayStateEvent) {
            Logger.d("PlayerFragment", "[binds] current play state " + event.playState)
            // States 1 and 2 show as playing, and 0 and 3 as not playing. Any other value leaves
            // the icon unchanged.
            when (event.playState) {
                0 -> showPlayState(fragment, false)
                1, 2 -> showPlayState(fragment, true)
                3 -> showPlayState(fragment, false)
            }
        }
    }

    internal inner class PlaylistChangedConsumer(private val fragment: PlayerFragment) : Consumer<PlayListContentChangedEvent> {
        override fun accept(event: PlayListContentChangedEvent) {
            Logger.d("PlayerFragment", "[binds] play list content changed, start index " + event.startIndex)
            // Jumps to the event's start index without a smooth scroll.
            fragment.requireView().findViewById<ViewPager2>(R.id.pager)!!.setCurrentItem(event.startIndex, false)
        }
    }

    internal inner class CurrentMediaConsumer(private val fragment: PlayerFragment) : Consumer<SongInfo> {
        /**
         * For a new current song, records it in the view model and requests its related videos. It
         * then runs updateMagicColorView after a 200 ms delay, syncs the pager to
         * PlaybackController's index and starts the notification service.
         */
        override fun accept(song: SongInfo) {
            Logger.d("PlayerFragment", "[binds] current media changed $song")

            // 更新当前歌曲信息
            vmOf(fragment).currentSong = song

            // 加载关联MV
            vmOf(fragment).loadRelateVideo(song)

            launchOnMainDelay(200L) {
                updateMagicColorView(fragment, song)
            }

            // If this changes the page, ViewPager2 also reports the selection to
            // directionPagerCallback.
            fragment.requireView().findViewById<ViewPager2>(R.id.pager)!!.currentItem = PlaybackController.getCurrentIndex()

            PlayerNotificationService.Companion.startService(fragment.safeContext())
        }
    }

    private object PositionErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Logger.e("PlayerFragment", "[binds] current pos ", throwable)
        }
    }

    private object MediaErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Logger.e("PlayerFragment", "[binds] current media ", throwable)
        }
    }

    private object PlayStateErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Logger.e("PlayerFragment", "[binds] current play state exception: ", throwable)
        }
    }

    /**
     * Every back path (the arrow, the scroll-hide gesture, the system back) finishes the host
     * activity, and the method always returns true.
     */
    override fun onBackPressed(): Boolean {
        hostActivity?.finish()
        return true
    }

    internal inner class RelateVideoObserver(private val fragment: PlayerFragment) : Observer<Pair<SongInfo, List<VideoDetail>>> {

        /**
         * Drops results for any song other than the view model's current one, so a late response
         * for a song already left does not change the tiles. For the first two videos, it loads
         * each cover with centerCrop; a null coverPicMedium leaves that image as it was.
         */
        override fun onChanged(pair: Pair<SongInfo, List<VideoDetail>>) {
            val song = pair.first

            val videoList = pair.second

            if (vmOf(fragment).currentSong != song) {
                // 不一致就返回
                return
            }

            Logger.i("PlayerFragment", "[startObserve] song $song, list size ${videoList.size}")

            showRelateVideoUI(fragment, videoList)

            val firstVideo = videoList.getOrNull(0)

            val secondVideo = videoList.getOrNull(1)

            if (firstVideo != null) {
                val picUrl = firstVideo.coverPicMedium
                if (picUrl != null) {
                    //更新图片
                    fragment.withGlide {
                        load(picUrl).centerCrop().into(fragment.requireView().findViewById<ImageView>(R.id.iv_relate_video1)!!)
                    }
                }
            }

            if (secondVideo != null) {
                val picUrl = secondVideo.coverPicMedium
                if (picUrl != null) {
                    //更新图片
                    fragment.withGlide {
                        load(picUrl).centerCrop().into(fragment.requireView().findViewById<ImageView>(R.id.iv_relate_video2)!!)
                    }
                }
            }
        }
    }
}
