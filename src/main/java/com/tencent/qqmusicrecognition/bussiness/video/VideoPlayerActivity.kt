/*
 * Plays one video by id, shows its details and lets the user step through related videos. An id
 * from the intent, a recommendation item or the next/previous buttons goes through loadVideo,
 * which asks the view model for the play URL, the info and the related list. The videoInfoData
 * observer then fills the texts, restarts the video view with the URL and appends the info to
 * vm.playList, which playPre later pops. The player listener starts a one-second progress loop
 * when playback begins and moves on to the next unplayed related video on completion. The shared
 * flags isDragging, isLandScape and isFirstShowRecommend decide when the control panel and the
 * recommendation panel show, hide or stay put.
 */
package com.tencent.qqmusicrecognition.bussiness.video

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TypefaceSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.LinearLayoutManager
import com.luck.picture.lib.tools.DateUtils
import com.tencent.blackkey.backend.frameworks.streaming.video.QQMusicVideoPlayerListener
import com.tencent.portal.Portal
import com.tencent.portal.annotation.Route
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.view.BaseActivity
import com.tencent.qqmusicrecognition.bussiness.video.adapter.VideoRecommendHorizontalAdapter
import com.tencent.qqmusicrecognition.bussiness.video.contoller.BaseVideoController
import com.tencent.qqmusicrecognition.bussiness.video.contoller.ControlWrapper
import com.tencent.qqmusicrecognition.bussiness.video.contoller.GestureVideoController
import com.tencent.qqmusicrecognition.bussiness.video.contoller.IPlayerActivity
import com.tencent.qqmusicrecognition.bussiness.video.widget.VideoGestureView
import com.tencent.qqmusicrecognition.bussiness.video.widget.VideoView
import com.tencent.qqmusicrecognition.extensions.ActivityExtKt.isSafeFinishing
import com.tencent.qqmusicrecognition.extensions.ReportExtKt.reportClick
import com.tencent.qqmusicrecognition.extensions.ReportExtKt.reportExposure
import com.tencent.qqmusicrecognition.extensions.ActivityExtKt.setFullscreen
import com.tencent.qqmusicrecognition.extensions.setVisible
import com.tencent.qqmusicrecognition.extensions.ToastKt.toast
import com.tencent.qqmusicrecognition.router.ActivityLauncher
import kotlinx.android.synthetic.main.activity_video_player.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Opened through the portal route; the video id arrives as the KEY_VIDEO_ID string extra, which
 * loadVideo reads.
 */
@Route(url = "portal://qqmusicrecognition/video_player")
class VideoPlayerActivity : BaseActivity(), IPlayerActivity {

    /**
     * Source of every LiveData observed below and holder of the play history (playList,
     * playedVids) that next and previous navigation read.
     */
    private val vm: VideoPlayerViewModel by viewModel()

    private var isDragging = false //是否正在拖动进度条
    /**
     * Set only from a progress tick with a duration above zero, so a seek made before the first
     * tick maps to position 0.
     */
    private var duration = 0L //视频总时长
    /**
     * Kept so the more action and a reload without an explicit id use the same video.
     */
    private var curVid = "" //当前播放视频的ID
    private var isLandScape = false
    /**
     * Becomes true once info has arrived and playback started; from then on loadVideo checks the
     * network before sending any request.
     */
    private var hasPlaySuccess = false //是否播放成功过
    private var isLandScapeExposure = false //横屏的曝光只上报一次（用户的一次操作）
    /**
     * Guards the progress loop so only one chain of mShowProgress is pending at a time.
     */
    private var mIsStartProgress = false //是否正在更新进度条
    /**
     * Its mOrientation decides which landscape direction the full-screen button requests.
     */
    private var videoController: BaseVideoController? = null
    /**
     * True until the recommendation panel is first closed; that first close also brings the
     * control panel back.
     */
    private var isFirstShowRecommend = true

    // 返回一个转场动画类型
    override fun getTranAnimType(): Int = -1

    /**
     * Reposts itself every 1000 ms while mIsStartProgress is true; clearing the flag lets the loop
     * end after the current tick.
     */
    private val mShowProgress = object : Runnable {
        override fun run() {
            updateProgressInfo()
            if (mIsStartProgress) video_view.postDelayed(this, 1000)
        }
    }

    /**
     * Closes the recommendation panel and ends the first-show state; opening the panel removes any
     * pending post of it.
     */
    private val hideRecommendInfoRunnable = Runnable {
        showOrHideVideoRecommend(false)
        isFirstShowRecommend = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadVideo()
    }

    /**
     * setIntent must run before loadVideo, because loadVideo reads the activity's intent; without
     * it the old id would be loaded again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        loadVideo()
    }

    /**
     * An empty vid means take the id from the intent; an explicit one, e.g. loadVideo("abc"), sets
     * curVid to "abc" and sends the three requests.
     */
    private fun loadVideo(vid: String = "") {
        if (vid.isEmpty()) {
            // With a null intent curVid keeps its previous value and that video is requested
            // again.
            if (intent != null) {
                curVid = intent.getStringExtra(KEY_VIDEO_ID) ?: ""
            }
            if (curVid.isEmpty()) return
        } else {
            curVid = vid
        }
        // After one success and with no network, the next and previous buttons, which were
        // disabled just before the call, are re-enabled and nothing is requested, so the current
        // video keeps playing.
        if (hasPlaySuccess && !vm.checkNetwork()) {
            iv_play_next.isEnabled = true
            iv_play_pre.isEnabled = true
            return
        }
        // The answers arrive through the videoInfoData and recommendList observers set up in
        // startObserve.
        vm.getVideoPlayUrl(curVid)
        vm.getVideoInfo(curVid)
        vm.getRelatedVideoList(curVid)
    }

    override fun initView() {
        setFullscreen(this, true, false)
        video_view.playerListener.register(object : QQMusicVideoPlayerListener {
            // Stops the progress loop, then passes true so that with no unplayed related video the
            // same URI plays again.
            override fun onCompletion() {
                mIsStartProgress = false
                playNextVideo(true)
            }

            // vm.isLoading mirrors the playing state here (true while playing); the play button
            // and taps read it to decide pause or resume.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                vm.isLoading.value = isPlaying
                if (isPlaying && !mIsStartProgress) {
                    mIsStartProgress = true
                    // Removing before posting keeps a single progress chain even if the playing
                    // state flips quickly.
                    video_view.removeCallbacks(mShowProgress)
                    video_view.post(mShowProgress)
                }
            }
        })
        reportExposure(5000035)
        reportExposure(5000047)
        val controller = GestureVideoController(this).apply {
            setEnableOrientation(true)
            addComponent(VideoGestureView(this@VideoPlayerActivity), false)
            addComponent(this@VideoPlayerActivity, true)
        }
        video_view.setVideoController(controller)
        videoController = controller
        // The control panel starts hidden until a tap or a later event shows it.
        showOrHideVideoInfo(false)
    }

    override fun onViewInit() {
        super.onViewInit()
        iv_back.setOnClickListener { onBackPressed() }
        tv_related_video.setOnClickListener {
            // Nothing happens until the list has loaded; an empty but loaded list still opens the
            // panel.
            vm.recommendList.value ?: return@setOnClickListener
            showOrHideVideoRecommend(true)
            showOrHideVideoInfo(false)
            reportClick(1000063)
        }
        iv_play_state.setOnClickListener {
            if (vm.isLoading.value!!) {
                video_view.pause()
            } else {
                video_view.resume()
            }
            // Showing the panel again restarts its five-second hide timer.
            showOrHideVideoInfo(true)
            reportClick(1000083)
        }
        iv_play_next.setOnClickListener {
            playNextVideo()
            showOrHideVideoInfo(true)
            reportClick(1000084)
        }
        iv_play_pre.setOnClickListener {
            playPre()
            showOrHideVideoInfo(true)
            reportClick(1000082)
        }
        iv_more.setOnClickListener {
            val context: Context = this
            val builder = Portal.from(context)
                .url("portal://qqmusicrecognition/action/video/more")
                .putString("key_video_id", curVid)
            ActivityLauncher.openPortal(builder)
        }
        iv_full_screen.setOnClickListener {
            // When the controller's mOrientation is 90 reverse landscape is requested, any other
            // value gives normal landscape; onConfigurationChanged later sets isLandScape again
            // from the real orientation.
            if (!isLandScape) {
                requestedOrientation =
                    if (videoController?.mOrientation == 90)
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE else
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                isLandScape = true
                reportClick(1000085)
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                isLandScape = false
            }
        }
        iv_share.setOnClickListener {
            val context: Context = this
            // Sharing needs the loaded info; before it arrives the tap does nothing.
            val videoInfo = vm.videoInfo.value ?: return@setOnClickListener
            val builder = Portal.from(context)
                .url("portal://qqmusicrecognition/action/share")
                .putInt("ARG_SHARE_CONTENT_TYPE", 4)
                .putSerializable("ARG_SHARE_VIDEO", videoInfo)
            ActivityLauncher.openPortal(builder)
        }
        sb_progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags by the user rewrite the time text; the progress loop's updates leave
                // it alone.
                if (!fromUser) return
                tv_progress.text = progressText()
            }

            // isDragging also stops updateProgressInfo from moving the thumb and
            // hideVideoInfoRunnable from hiding the panel mid-drag.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isDragging = true
                tv_progress.text = progressText()
                tv_progress.setVisible(true)
                rl_video_player_bottom.setVisible(false)
                rl_center.setVisible(false)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isDragging = false
                // Multiplies before dividing in Long: duration 200000 with progress 250 of max
                // 1000 gives 200000*250/1000 = 50000.
                val targetProgress = (duration * sb_progress.progress / sb_progress.max)
                video_view.seekTo(targetProgress)

                // After 500 ms the time text and seek bar hide, unless a new drag has started in
                // the meantime.
                tv_progress.postDelayed({
                    if (isDragging) return@postDelayed
                    tv_progress.setVisible(false)
                    sb_progress.setVisible(false)
                }, 500)
            }
        })
    }

    //播放下一个视频
    private fun playNextVideo(isPlayCurrentLoop: Boolean = false) {
        // 取相关视频中第一个还未播放过的视频
        val randomVid = vm.recommendList.value?.firstOrNull { !vm.playedVids.contains(it.vid) }?.vid
        // The next button stays disabled until the new info arrives or the no-network branch
        // re-enables it, which blocks repeated taps.
        if (!randomVid.isNullOrEmpty()) {
            iv_play_next.isEnabled = false
            loadVideo(randomVid)
            return
        }
        // Only the completion callback loops: the current URI is released and restarted; with no
        // URI nothing happens and no toast shows.
        if (isPlayCurrentLoop) {
            val cache = video_view.currentUri
            cache ?: return
            video_view.release()
            video_view.setDataSource(cache)
            video_view.start()
            return
        }
        toast(R.string.video_player_no_more)
    }

    override fun startObserve() {
        super.startObserve()
        // Each value pairs the video info with its play URL.
        vm.videoInfoData.observe(this) { (info, url) ->
            tv_song_name.text = info.name
            tv_title_landscape.text = info.name
            tv_singer.text = VideoUtils.getDisplaySinger(info)
            val songInfoText = StringBuilder(
                VideoUtils.getDisplayNum(info.playCount) + "次播放     "
            )
            // publishTime is multiplied by 1000 before formatting; a value of 0 or below leaves
            // only the play count.
            if (info.publishTime > 0) songInfoText.append(VideoUtils.getDateDay(info.publishTime * 1000L))
            tv_song_info.text = songInfoText.toString()
            // Runs before release so it still reads the outgoing video's curPlayTime.
            vm.checkNeedStatPlayTime(video_view.curPlayTime, true)
            video_view.release()
            video_view.setDataSource(Uri.parse(url))
            video_view.start()
            vm.mvInfoError.value = false
            hasPlaySuccess = true

            // Moves the info to the end, so the last entry is the current video: with [A, B] and
            // info A again the list becomes [B, A].
            vm.playList.apply {
                if (contains(info)) remove(info)
                add(info)
            }
            iv_play_pre.isEnabled = true
            iv_play_next.isEnabled = true
            // With one entry there is nothing to go back to, so the previous button gets the gray
            // background.
            iv_play_pre.setBackgroundResource(
                if (vm.playList.size <= 1) R.drawable.ic_player_pre_gray else R.drawable.ic_player_pre
            )
        }
        // distinctUntilChanged drops repeated values; the recommendation panel is closed only on a
        // non-error value while it is visible.
        vm.mvInfoError.distinctUntilChanged().observe(this@VideoPlayerActivity, object : Observer<Boolean> {

            override fun onChanged(isError: Boolean?) {
                if (isError == true || rl_video_recommend.visibility != View.VISIBLE) {
                    return
                }

                // On the first show, closing the panel also brings the controls back once the
                // slide-out ends.
                if (isFirstShowRecommend) {
                    isFirstShowRecommend = false
                    showOrHideVideoRecommend(false) {
                        showOrHideVideoInfo(true)
                        vm.mvInfoError.removeObserver(this)
                    }
                } else {
                    vm.mvInfoError.removeObserver(this)
                    showOrHideVideoRecommend(false)
                }
            }
        })
        vm.recommendList.observe(this@VideoPlayerActivity) {
            val adapter = rv_video_list.adapter
            // Updates the list only while the panel is visible; otherwise the panel reads
            // vm.recommendList when it opens.
            if (rl_video_recommend.visibility == View.VISIBLE && adapter is VideoRecommendHorizontalAdapter?) {
                adapter?.setData(it)
                tv_title.text = "相关视频(${it.size})"
                showOrHideVideoInfo(true)
            }
        }
        vm.isLoading.observe(this@VideoPlayerActivity) { isLoading ->
            iv_play_state.isSelected = !isLoading
        }
        vm.isPlaying.observe(this@VideoPlayerActivity, Observer { })
    }

    override fun layoutResId(): Int = R.layout.activity_video_player

    override fun attach(controlWrapper: ControlWrapper) {
    }

    //显示和隐藏整个控制面板
    private fun showOrHideVideoInfo(show: Boolean) {
        rl_top.setVisible(show)
        rl_center.setVisible(show)
        rl_progress.setVisible(show)
        rl_video_player_bottom.setVisible(show)
        // The related-videos link needs a loaded, non-empty list, and the song texts show only in
        // portrait.
        tv_related_video.setVisible(show && !vm.recommendList.value.isNullOrEmpty())
        tv_song_info.setVisible(show && !isLandScape)
        tv_singer.setVisible(show && !isLandScape)
        tv_song_name.setVisible(show && !isLandScape)
        sb_progress.setVisible(show)
        rl_mask.setVisible(show)
        if (show) {
            video_view.removeCallbacks(hideVideoInfoRunnable)
            video_view.postDelayed(hideVideoInfoRunnable, 5000)
        }
    }

    /**
     * While dragging the hide is skipped and not rescheduled, so the panel stays until something
     * shows it again.
     */
    private val hideVideoInfoRunnable = Runnable {
        if (isDragging) return@Runnable
        showOrHideVideoInfo(false)
    }

    //根据是否点击相关视频横向推荐显示，显示和隐藏相关推荐
    private fun showOrHideVideoRecommend(
        show: Boolean,
        endAction: (() -> Unit)? = null
    ) {
        // Showing slides the panel to translationY 0 over 300 ms; hiding slides it down by its own
        // height and sets GONE when done.
        if (show) {
            val view: View = rl_video_recommend
            view.visibility = View.VISIBLE
            view.animate().translationY(0f).setDuration(300).withEndAction {}.start()
            video_view.removeCallbacks(hideRecommendInfoRunnable)

            // The adapter and horizontal layout manager are built on the first show only; later
            // shows just refresh the data.
            rv_video_list.let { recyclerView ->
                if (recyclerView.adapter == null) {
                    recyclerView.layoutManager = LinearLayoutManager(
                        recyclerView.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    recyclerView.adapter = VideoRecommendHorizontalAdapter(recyclerView.context).apply {
                        // Tapping a recommendation loads that video directly by its id.
                        onItemClick = { data, _ ->
                            loadVideo(data.vid)
                        }
                    }
                }
                (recyclerView.adapter as VideoRecommendHorizontalAdapter).setData(vm.recommendList.value ?: emptyList())
            }
            iv_close1.setOnClickListener {
                showOrHideVideoRecommend(false)
                isFirstShowRecommend = false
            }
            tv_title.text = "相关视频(${vm.recommendList.value?.size ?: 0})"
            reportExposure(5000048)
        } else {
            val view: View = rl_video_recommend
            view.animate().translationY(view.height.toFloat()).setDuration(300)
                .withEndAction {
                    view.visibility = View.GONE
                    // endAction runs after the slide-out ends, not when the hide starts.
                    endAction?.invoke()
                }.start()
        }
    }

    /** The more sheet closed: the controls show again for their time. */
    fun onDismissSheet() {
        showOrHideVideoInfo(true)
    }

    /** The share sheet closed: the controls show again for their time, as after the more sheet. */
    fun onShareDismiss() {
        showOrHideVideoInfo(true)
    }

    /**
     * In landscape, back acts as the full-screen button, which with isLandScape true requests
     * portrait instead of leaving.
     */
    override fun onBackPressed() {
        if (isLandScape) {
            iv_full_screen.performClick()
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Takes the real orientation, since it can change through the button or the gesture
        // controller.
        isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        iv_full_screen.setVisible(!isLandScape)
        tv_title_landscape.setVisible(isLandScape)
        resetStatusBar()
        if (isLandScape) {
            showOrHideVideoInfo(false)
            val progressParams = rl_progress.layoutParams as RelativeLayout.LayoutParams
            progressParams.bottomMargin = resources.getDimensionPixelOffset(R.dimen.video_player_progress_margin_landscape)
            val topParams = rl_top.layoutParams as RelativeLayout.LayoutParams
            topParams.topMargin = resources.getDimensionPixelOffset(R.dimen.video_player_top_margin_landscape)
            // The landscape exposure is reported once per activity instance.
            if (!isLandScapeExposure) {
                isLandScapeExposure = true
                reportExposure(5000049)
            }
        } else {
            val progressParams = rl_progress.layoutParams as RelativeLayout.LayoutParams
            progressParams.bottomMargin = resources.getDimensionPixelOffset(R.dimen.video_player_progress_margin_portrait)
            val topParams = rl_top.layoutParams as RelativeLayout.LayoutParams
            topParams.topMargin = resources.getDimensionPixelOffset(R.dimen.video_player_top_margin)
        }
    }

    fun resetStatusBar() {
        // Skipped while the activity is finishing.
        if (isSafeFinishing(this)) return
        setFullscreen(this, !isLandScape, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reports the play time before the callbacks are removed; the three removals keep posted
        // runnables from running after destroy.
        vm.checkNeedStatPlayTime(video_view.curPlayTime, false)
        video_view.removeCallbacks(mShowProgress)
        video_view.removeCallbacks(hideVideoInfoRunnable)
        video_view.removeCallbacks(hideRecommendInfoRunnable)
    }

    override fun onSingleClick() {
        // A tap closes an open recommendation panel; otherwise it toggles the control panel based
        // on whether rl_center is visible.
        if (rl_video_recommend.visibility == View.VISIBLE) {
            if (isFirstShowRecommend) {
                isFirstShowRecommend = false // 第一次加载的时候调用显示/隐藏回调
                showOrHideVideoRecommend(false) { showOrHideVideoInfo(true) }
            } else {
                showOrHideVideoRecommend(false)
            }
        } else {
            showOrHideVideoInfo(rl_center.visibility != View.VISIBLE)
        }
    }

    override fun onDoubleClick() {
        // Same toggle as the play button, but without showing the panel or reporting a click.
        if (vm.isLoading.value!!) {
            video_view.pause()
        } else {
            video_view.resume()
        }
    }

    override fun getView(): View = rl_center

    override fun onVisibilityChanged(visible: Boolean) {
        showOrHideVideoInfo(visible)
    }

    //播放上一个视频：移除当前视频，再取出它前面的那个
    private fun playPre() {
        // Drops the current entry, then takes the one before it: [A, B, C] leaves [A] and loads B,
        // which the info observer appends again to give [A, B]. With fewer than two entries the
        // toast shows.
        val preVideo = if (vm.playList.size < 2) {
            null
        } else {
            vm.playList.removeAt(vm.playList.size - 1)
            vm.playList.removeAt(vm.playList.size - 1)
        }
        if (preVideo != null) {
            iv_play_pre.isEnabled = false
            loadVideo(preVideo.vid)
            return
        }
        toast(R.string.video_player_no_pre)
    }

    /**
     * Maps the thumb to a position as the seek does, e.g. duration 200000 at 500 of 1000 formats
     * 100000, then "/" and the full duration; the first five characters get the medium sans-serif
     * face.
     */
    private fun progressText() =
        SpannableStringBuilder(DateUtils.formatDurationTime(duration * sb_progress.progress / sb_progress.max) + "/" + DateUtils.formatDurationTime(duration)).apply {
            setSpan(TypefaceSpan("sans-serif-medium"), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

    private fun updateProgressInfo() {
        // Leaves the thumb alone mid-drag so the user's position is not overwritten.
        if (isDragging) return
        video_view.curProgress.let { info ->
            if (info.duration > 0) {
                sb_progress.isEnabled = true
                // Scales the position to the bar: 30000 of 120000 with max 1000 gives 250.
                sb_progress.progress = ((info.currentPosition * 1.0 / info.duration) * sb_progress.max).toInt()
                duration = info.duration
            } else {
                sb_progress.isEnabled = false
            }
            // bufferedProgress is scaled by 10 and values above 95 snap to 100: 9.7 gives 100 and
            // 5.0 gives 50.
            val res = (info.bufferedProgress * 10).toInt()
            val secondary = if (res > 95) 100 else res
            sb_progress.secondaryProgress = secondary
        }
    }

    companion object {
        /**
         * The same extra name is used by the more action when it passes curVid on.
         */
        const val KEY_VIDEO_ID = "key_video_id"
    }

}
