/*
 * Shows a floating recognition widget with three looks: a small entry, a looping animation while
 * listening, and an expanded panel with the latest recognized song, play and favorite actions, a
 * result count and a URL-recognition panel. The view is its own LifecycleOwner, so on attach it
 * observes the injected view model's LiveData and routes each desk state into setRecognizeState,
 * which updates the local result list and then redraws through refreshUI. A main-thread Handler
 * runs auto-folding: an idle expanded panel collapses after 10 s, and an idle collapsed entry
 * slides half off its screen edge after 3 s, animated by a Scroller in computeScroll.
 * dispatchTouchEvent pauses this folding while a finger is down, drags the view through
 * DeskViewDragHelper and animates a snap to a screen edge on release. The state fields alone never
 * touch views, so refreshUI must run after isExpand, mIsShowInLeft, recognizeState or panelState
 * change.
 */
package com.tencent.qqmusicrecognition.bussiness.desk

import android.animation.ValueAnimator
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Scroller
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.network.NetworkUtils
import com.tencent.component.song.SongInfo
import com.tencent.qqmusic.innovation.common.util.CommonUtils
import com.tencent.qqmusic.innovation.common.util.ScreenUtils
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.favorite.BtnFavoriteHelper
import com.tencent.qqmusicrecognition.bussiness.login.LoginManager
import com.tencent.qqmusicrecognition.bussiness.player.PlayerManager
import com.tencent.qqmusicrecognition.ext.gone
import com.tencent.qqmusicrecognition.ext.isContainsUrl
import com.tencent.qqmusicrecognition.ext.loadFilm
import com.tencent.qqmusicrecognition.ext.loop
import com.tencent.qqmusicrecognition.ext.permission.requestPermission
import com.tencent.qqmusicrecognition.ext.reportClick
import com.tencent.qqmusicrecognition.ext.reportExposure
import com.tencent.qqmusicrecognition.ext.sendCommand
import com.tencent.qqmusicrecognition.ext.setVisible
import com.tencent.qqmusicrecognition.ext.showToast
import com.tencent.qqmusicrecognition.ext.topActivity
import com.tencent.qqmusicrecognition.ext.visible
import com.tencent.qqmusicrecognition.modular.AppModular
import com.tencent.qqmusicrecognition.modular.song.ext.singerNames
import com.tencent.qqmusicrecognition.preference.MainSpDelegate
import com.tencent.qqmusicrecognition.recognize.RecognizeResult
import com.tencent.qqmusicrecognition.recognize.Recognizer
import com.tencent.qqmusicrecognition.util.AppResources
import com.tencent.qqmusicrecognition.util.DisplayUtil
import com.tencent.qqmusicrecognition.router.ActivityLauncher
import com.tencent.qqmusicrecognition.view.home.HomeActivity
import com.tencent.qqmusicrecognition.widget.FixUnRegisterFlipper
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import kotlinx.android.synthetic.main.recognize_desk.view.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.inject
import org.libpag.PAGView

class RecognizeDeskView @JvmOverloads constructor(
    private val ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(ctx, attrs, defStyleAttr), LifecycleOwner, KoinComponent {

    /**
     * Accessor pairs for the three outside callbacks; each setter replaces the earlier callback
     * and null turns it off. onEntryLongClick gets false when the entry is long-pressed and true
     * on the finger release that ends that press, positionUpdate gets every drag and snap
     * position, and focusChanged gets true when the URL panel opens.
     */
    fun getOnEntryLongClick(): ((Boolean) -> Unit)? {
        return onEntryLongClick
    }

    fun setOnEntryLongClick(onEntryLongClick: ((Boolean) -> Unit)?) {
        this.onEntryLongClick = onEntryLongClick
    }

    fun getPositionUpdate(): ((Int, Int) -> Unit)? {
        return positionUpdate
    }

    fun setPositionUpdate(positionUpdate: ((Int, Int) -> Unit)?) {
        this.positionUpdate = positionUpdate
    }

    fun getFocusChanged(): ((Boolean) -> Unit)? {
        return focusChanged
    }

    fun setFocusChanged(focusChanged: ((Boolean) -> Unit)?) {
        this.focusChanged = focusChanged
    }

    /**
     * True while the expanded panel is shown; the snap rule on release and the auto-fold timers
     * both branch on it.
     */
    var isExpand = false
    /**
     * Set once a half-fold has been started and cleared only by the HANDLE_TYPE_COLLAPSE_HALF
     * message, so it also guards against starting a second half-fold.
     */
    var isCollapseHalf = false
    /**
     * Count shown in the badges; setRecognizeState compares it with mRecognizeResult.size to tell
     * whether a new song arrived.
     */
    private var mSucResultCount = 0
    /**
     * Recognized results with no two entries sharing a songInfo; the last element is the current
     * song. A copy-on-write list gives each iteration a stable snapshot.
     */
    private val mRecognizeResult = CopyOnWriteArrayList<RecognizeResult>()
    /**
     * One of the STATE_ constants, or one of the raw codes that setRecognizeState handles without
     * a named constant.
     */
    private var recognizeState: Int = STATE_RECOGNIZE_STOP
    /**
     * Picks the result panel or the URL panel in switchPanel; PANEL_STATE_DEFAULT matches neither
     * branch there, so both panels keep their layout visibility until the first switch.
     */
    private var panelState: Int = PANEL_STATE_DEFAULT
    /**
     * Built once in init and replayed on a badge each time the result count grows.
     */
    private val countAddAnimatorSet = AnimationSet(true)
    /**
     * Last position reported by the drag listener; adjustPosition reuses curShowY.
     */
    private var curShowX = 0
    private var curShowY = 0
    private var mOnUpdatePositionListener: OnUpdatePositionListener? = null
    private var onEntryLongClick: ((release: Boolean) -> Unit)? = null
    /**
     * Set by the long click and cleared on the next ACTION_UP, so the release callback fires once
     * per long press.
     */
    private var isEntryLongClick = false
    /**
     * Panel width captured at slide-out and used as the start offset at slide-in; it is 0 until
     * the first slide-out, so an earlier slide-in starts at rest and does not move.
     */
    private var mUnFoldingPanelWidth = 0
    private var positionUpdate: ((x: Int, y: Int) -> Unit)? = null
    private var focusChanged: ((Boolean) -> Unit)? = null
    /**
     * Stored through MainSpDelegate under its key with false as default, so it lasts across
     * sessions; a long press on the recognize button sets it and refreshTitle reads it.
     */
    private var isContRecognize by MainSpDelegate("KEY_CONTINUE_RECOGNIZE", false)
    /**
     * Which screen edge the view sits on; the drag code sets it on release, and it decides logo
     * and button sides and the half-fold direction.
     */
    internal var mIsShowInLeft = true
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Resolved lazily through Koin, using the global container returned by getKoin.
     */
    private val deskVM: RecognizeDeskVM by inject()

    /**
     * Holds drag state that must survive between separate touch events.
     */
    private val deskViewDragHelper: DeskViewDragHelper by lazy {
        DeskViewDragHelper(this)
    }

    /**
     * Drives the half-fold scroll; computeScroll advances it frame by frame.
     */
    private val collapseScroller: Scroller by lazy {
        Scroller(ctx)
    }

    companion object {
        private const val TAG = "RecognizeDeskView"

        /**
         * The when in setRecognizeState also handles the codes -1, 2002, 2005 and 2006, which have
         * no constant here.
         */
        private const val STATE_RECOGNIZE_STOP = 2000
        private const val STATE_LISTENING = 2001
        private const val STATE_RECOGNIZE_SUCCESS = 2003
        private const val STATE_RECOGNIZE_GET_NULL = 2004

        private const val PANEL_STATE_DEFAULT = 10
        private const val PANEL_STATE_RECOGNIZE = 13
        private const val PANEL_STATE_RESULT = 14
        private const val PANEL_STATE_URL_RECOGNIZE = 15

        /**
         * Message codes for mHandler: full collapse, start of the half-fold, and undoing the
         * half-fold.
         */
        private const val HANDLE_TYPE_COLLAPSE = 1000
        private const val HANDLE_TYPE_FORCE_COLLAPSE_HALF = 1001
        private const val HANDLE_TYPE_COLLAPSE_HALF = 1002

        /**
         * An expanded panel folds after 10 s without touch; a collapsed entry starts its half-fold
         * 3 s after it was last re-armed.
         */
        private const val DELAY_MILLS_HANDLE_TYPE_COLLAPSE = 10000L
        private const val DELAY_MILLS_HANDLE_TYPE_FORCE_COLLAPSE_HALF = 3000L
    }

    /**
     * Bound to the main looper so every message may touch views directly; hideDeskRecognize drops
     * all pending messages.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Skipped while listening so the panel stays open during recognition; otherwise
                // the panel collapses and a half-fold is queued 3 s later.
                HANDLE_TYPE_COLLAPSE -> {
                    if (STATE_LISTENING != recognizeState) {
                        resetToCollapsed()
                        sendEmptyMessageDelayed(HANDLE_TYPE_FORCE_COLLAPSE_HALF,
                            DELAY_MILLS_HANDLE_TYPE_FORCE_COLLAPSE_HALF)
                    }
                }
                HANDLE_TYPE_FORCE_COLLAPSE_HALF -> {
                    // A half-fold starts only on the collapsed entry, only once, and not while the
                    // listening animation is shown.
                    if (!isExpand && !isCollapseHalf && recognizeState != STATE_LISTENING
                        && recognizeState != STATE_RECOGNIZE_GET_NULL) {
                        // A width of 0 means the entry has not been laid out yet, so there is no
                        // distance to scroll.
                        if (layout_collapse.width != 0) {
                            // Half the entry width, signed by side: with width 120 on the left, dx
                            // is 60 and scrollTo(60, 0) moves the content 60 px left, off the left
                            // edge; on the right, -60 moves it off the right edge.
                            val dx = if (mIsShowInLeft) layout_collapse.width / 2 else -layout_collapse.width / 2
                            // Scrolls over 1000 ms; computeScroll applies each step and fades the
                            // alpha.
                            collapseScroller.startScroll(0, 0, dx, 0, 1000)
                            invalidate()
                        } else {
                            // try later
                            layout_collapse.post {
                                if (isCollapseHalf) {
                                    isCollapseHalf = false
                                    sendEmptyMessage(HANDLE_TYPE_FORCE_COLLAPSE_HALF)
                                }
                            }
                        }
                        // Set in both branches, so an entry that is not yet laid out also counts
                        // as folding until the retry.
                        isCollapseHalf = true
                    }
                }
                HANDLE_TYPE_COLLAPSE_HALF -> {
                    // Restores the scroll offset and full alpha; nothing happens unless a
                    // half-fold was started.
                    if (isCollapseHalf) {
                        rl_recognize_desk_root.scrollTo(0, 0)
                        rl_recognize_desk_root.alpha = 1f
                        isCollapseHalf = false
                    }
                }
            }
        }
    }

    /**
     * Opens the home screen only when the top activity is an AppCompatActivity and the permission
     * request calls back.
     */
    private val clickCallback: () -> Unit = {
        checkPermission {
            openHomeActivity()
        }
    }

    /**
     * Opens the player with the current song; the click is reported even when there is no song.
     */
    private val mPlayOnClickListener: View.OnClickListener
            = View.OnClickListener {
        openPlayerActivity()
        reportClick(1000047)
    }

    /**
     * Collapses first, then stops early when there is no result; otherwise opens the song or its
     * detail page depending on CommonUtils.isLoginFree(""), and stops recognition after the
     * launch.
     */
    private val mPlayWholeOnClickListener: View.OnClickListener
            = View.OnClickListener {
        resetToCollapsed()
        val song = currSong() ?: return@OnClickListener
        if (CommonUtils.isLoginFree("")) {
            ActivityLauncher.openSong(ctx, song)
        } else {
            ActivityLauncher.openSongDetail(ctx, listOf(song))
        }
        stopRecognize()
        reportClick(1000048)
    }

    /**
     * The favorite toggles only in login-free mode with a logged-in user; every other case opens
     * the song detail page.
     */
    private val mFavoriteOnClickListener: View.OnClickListener = View.OnClickListener {

        val song = currSong() ?: return@OnClickListener

        reportClick(1000049)

        if (!CommonUtils.isLoginFree("")) {
            ActivityLauncher.openSongDetail(ctx, listOf(song))
            return@OnClickListener
        }
        if (!LoginManager.isLogin()) {
            ActivityLauncher.openSongDetail(ctx, listOf(song))
            return@OnClickListener
        }

        favBtnHelper.switchFavorite()
    }

    /**
     * Lazy because it wraps a child view that exists only after inflation, so it must first be
     * read after the inflate in init.
     */
    private val favBtnHelper: BtnFavoriteHelper by lazy {
        BtnFavoriteHelper(recognize_desk_favorite_img)
    }

    init {
        // Must come first: every synthetic child accessor below resolves against this inflated
        // layout.
        LinearLayout.inflate(ctx, R.layout.recognize_desk, this)
        // The looping listening animation also acts as an entry: tapping it expands the panel like
        // the collapsed layout does.
        findViewById<PAGView>(R.id.pag_recognizing).run {
            loadFilm("pag/float_anim.pag")
            loop()
            setOnClickListener {
                onFloatWindowCollapseClicked()
            }
        }
        layout_collapse.apply {
            setOnClickListener { onFloatWindowCollapseClicked() }
            isLongClickable = true
            // Returning true consumes the long press, so no click follows it.
            setOnLongClickListener {
                isEntryLongClick = true
                onEntryLongClick?.invoke(false)
                Logger.i(TAG, "[initUI] entry long click")
                true
            }
            // Returns false so the view still sees the event and click and long-click detection
            // keep working.
            setOnTouchListener { _, e ->
                if (e.action == MotionEvent.ACTION_UP && isEntryLongClick) {
                    isEntryLongClick = false
                    Logger.i(TAG, "[initUI] entry long click release")
                    onEntryLongClick?.invoke(true)
                }
                false
            }
        }

        // Both buttons collapse the panel; showDeskElements shows only the one on the side away
        // from the screen edge.
        expand_left?.setOnClickListener {
            onClickCollapseButton()
        }

        expand_right?.setOnClickListener {
            onClickCollapseButton()
        }

        layout_recognize_desk_try_play?.setOnClickListener(mPlayOnClickListener)

        recognize_desk_play_whole_ly?.setOnClickListener(mPlayWholeOnClickListener)

        recognize_desk_favorite_ly?.setOnClickListener(mFavoriteOnClickListener)

        // With automatic handling off, the helper's clicks go through mFavoriteOnClickListener, so
        // the login checks also apply to the icon.
        favBtnHelper.apply {
            autoHandleClick = false
            setOuterOnClickListener(View.OnClickListener {
                mFavoriteOnClickListener.onClick(it)
            })
        }

        recognize_desk_operate_recognize_ly?.setOnClickListener {
            clickCallback()
        }

        layout_normal_recognize.setOnClickListener {
            clickCallback()
        }

        layout_normal_recognize.apply {
            isLongClickable = true
            // The flag is stored before the recognition flow starts, so the title already shows
            // continuous mode on the first listening state.
            setOnLongClickListener {
                // long press starts continuous recognition
                isContRecognize = true
                clickCallback()
                true
            }
        }

        // Opens the URL panel and then fills its field from the clipboard, which also reports
        // focus to the host.
        layout_url_recognize.setOnClickListener {
            panelState = PANEL_STATE_URL_RECOGNIZE
            refreshUI()
            updateClipboard()
            reportClick(1000046)
        }

        // Checks the network, then that the field holds a URL, and only then starts recognition;
        // each failure shows a toast and returns.
        findViewById<RoundedRelativeLayout>(R.id.layout_btn_float_url_recognize).setOnClickListener {
            val target = findViewById<TextView>(R.id.tv_float_url_recognize).text.toString()
            val vm = deskVM
            if (!NetworkUtils.isNetAvailable()) {
                showToast(R.string.string_no_network)
                return@setOnClickListener
            }
            if (!isContainsUrl(target)) {
                showToast(R.string.illegal_url)
                return@setOnClickListener
            }
            val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
                vm.onUrlRecognizeError(throwable)
            }
            // Each submit creates a new scope; SupervisorJob plus the handler send a thrown error
            // to onUrlRecognizeError, and the job is kept on the view model.
            vm.urlRecognizeJob = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + exceptionHandler).launch {
                vm.recognizeUrl(target)
            }
        }

        //返回
        findViewById<ImageView>(R.id.iv_float_back).setOnClickListener {
            // Back always returns to the result panel, whatever panel state came before.
            panelState = PANEL_STATE_RESULT
            refreshUI()
        }

        // A successful result opens the player, and any other state opens the home screen.
        ly_recognize_desk_information?.setOnClickListener {
            if (recognizeState == STATE_RECOGNIZE_SUCCESS) {
                openPlayerActivity()
            } else {
                openHomeActivity()
            }
        }
        // 250 ms with one reversed repeat fades in then out over 500 ms, which matches the 500 ms
        // slide from 20 px below up into place.
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 250
        alphaAnimation.fillAfter = false
        alphaAnimation.repeatCount = 1
        alphaAnimation.repeatMode = Animation.REVERSE

        val translateAnimationIn = TranslateAnimation(0f, 0f, 20f, 0f)
        translateAnimationIn.duration = 500

        countAddAnimatorSet.run {
            addAnimation(alphaAnimation)
            addAnimation(translateAnimationIn)
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                // The new count is written only after the badge animation ends, so the number
                // changes once the "+" label has gone.
                override fun onAnimationEnd(animation: Animation?) {
                    findViewById<TextView>(R.id.recognize_desk_add_anim_left)?.visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.recognize_desk_add_anim_right)?.visibility = View.INVISIBLE
                    refreshResultCount()
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
        }

        // The view model receives the adapter and fills it with messages, and the flipper cycles
        // through them; tapping any item opens the home screen.
        getContext()?.let { context ->
            findViewById<FixUnRegisterFlipper?>(R.id.float_msg_flipper)?.let { flipper ->
                val floatMsgAdapter = object : ArrayAdapter<String>(context, R.layout.item_float_msg) {
                    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                        val itemView = super.getView(position, convertView, parent)
                        itemView.setOnClickListener { openHomeActivity() }
                        return itemView
                    }
                }
                deskVM.resultVM.floatMsgAdapter = floatMsgAdapter
                flipper.setAdapter(floatMsgAdapter)
            }
        }

        // Ignores positions while hidden; a focus of true comes only from the release update and
        // triggers refreshUI, so the logos and buttons flip to the new side.
        deskViewDragHelper.listener = object : OnUpdatePositionListener {
            override fun updatePosition(x: Int, y: Int, focus: Boolean) {
                if (visibility != View.VISIBLE) {
                    return
                }
                mOnUpdatePositionListener?.updatePosition(x, y, focus)
                curShowX = x
                curShowY = y
                notifyPositionUpdate(x, y)
                if (focus) {
                    refreshUI()
                }
            }
        }
    }

    /**
     * Advances the half-fold and fades with its progress: with a total of 60 and currX 30 the
     * ratio is 0.5 and alpha is 0.75, ending at 0.5 when the fold is done.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (collapseScroller.computeScrollOffset()) {
            val currX = collapseScroller.currX
            val currY = collapseScroller.currY
            val total = abs(collapseScroller.finalX - collapseScroller.startX)
            val alpha = abs(currX) * 1.0f / total
            rl_recognize_desk_root.alpha = 1f - 0.5f * alpha
            rl_recognize_desk_root.scrollTo(currX, currY)
            invalidate()
        }
    }

    /**
     * The first block pauses and undoes auto-folding for the whole touch; the second moves the
     * view.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return super.dispatchTouchEvent(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // A touch cancels both timers, stops a half-fold mid-way and queues its undo, so
                // the entry comes back fully while touched.
                clearAutoFold()
                collapseScroller.forceFinished(true)
                exitFoldHalf()
            }
            MotionEvent.ACTION_UP -> {
                // Re-arms the 10 s or 3 s timer, depending on whether the panel is expanded.
                resetForAutoFold()
            }
        }

        // drag the desk view and snap it to a screen edge on release
        val dragHelper = deskViewDragHelper
        val rawY = ev.rawY
        val rawX = ev.rawX
        dragHelper.touchX = rawX
        // Subtracting the status bar height makes the reported y count from below the status bar
        // rather than from the screen top.
        dragHelper.touchY = rawY - DisplayUtil.getStatusBarHeight()
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Records where inside the view the finger grabbed, so the view does not jump to
                // the finger while dragging.
                val location = IntArray(2)
                dragHelper.deskView.getLocationOnScreen(location)
                dragHelper.offsetX = rawX - location[0]
                dragHelper.offsetY = rawY - location[1]
                dragHelper.downX = rawX
                dragHelper.downY = rawY
                dragHelper.isDragging = false
                // Cancels a snap animation still running from the previous release.
                dragHelper.animator?.cancel()
                dragHelper.animator = null
            }
            MotionEvent.ACTION_MOVE -> {
                // Stays true once the finger has moved beyond the touch slop on either axis, even
                // if it later moves back.
                dragHelper.isDragging = dragHelper.isDragging
                        || abs(dragHelper.downX - rawX) > dragHelper.touchSlop
                        || abs(dragHelper.downY - rawY) > dragHelper.touchSlop
                if (dragHelper.isDragging) {
                    dragHelper.listener?.updatePosition(
                        (dragHelper.touchX - dragHelper.offsetX).toInt(),
                        (dragHelper.touchY - dragHelper.offsetY).toInt(), false)
                }
            }
            // On release after a drag the view snaps to the left edge (x 0) or the right edge
            // (screen width minus view width).
            MotionEvent.ACTION_UP -> if (dragHelper.isDragging) {
                val deskView = dragHelper.deskView
                // For the expanded panel: with screen 1080 and width 900, range is 180; a 200 px
                // move left (dx 200) goes left, a 100 px move right goes left, and a 200 px move
                // right goes right to x 180.
                dragHelper.targetX = if (deskView.isExpand) {
                    val range = DisplayUtil.getScreenWidth() - deskView.width
                    val dx = dragHelper.downX - rawX
                    val toLeft = if (dx > 0f) dx >= range else abs(dx) < range
                    if (toLeft) 0f else DisplayUtil.getScreenWidth().toFloat() - deskView.width
                } else {
                    // The collapsed entry snaps to the half of the screen where the finger was
                    // lifted.
                    if (dragHelper.touchX <= DisplayUtil.getScreenWidth() / 2) {
                        0f
                    } else {
                        DisplayUtil.getScreenWidth().toFloat() - deskView.width
                    }
                }
                // Only x snaps; the vertical position stays where the finger left it.
                dragHelper.targetY = dragHelper.touchY - dragHelper.offsetY
                // Set before the focus update so the refreshUI it triggers draws for the new side.
                deskView.mIsShowInLeft = dragHelper.targetX <= 0f
                dragHelper.listener?.updatePosition(
                    (dragHelper.touchX - dragHelper.offsetX).toInt(),
                    (dragHelper.touchY - dragHelper.offsetY).toInt(), true)
                val startX = dragHelper.touchX - dragHelper.offsetX
                val endX = dragHelper.targetX
                val startY = dragHelper.touchY - dragHelper.offsetY
                val endY = dragHelper.targetY
                // Interpolates from the release point to the edge over 200 ms, sending each frame
                // with focus false.
                dragHelper.animator = ValueAnimator.ofFloat(0f, 1f).apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    duration = 200
                    addUpdateListener {
                        val fraction = it.animatedValue as Float
                        dragHelper.listener?.updatePosition(
                            (startX + (endX - startX) * fraction).toInt(),
                            (startY + (endY - startY) * fraction).toInt(), false)
                    }
                }
                dragHelper.animator?.start()
            }
        }
        // Events are consumed once dragging starts, including the release, so children get no
        // click; isDragging is reset only on the next down.
        if (dragHelper.isDragging) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Redraws from the four state fields; each step below reads them and none changes them.
     */
    private fun refreshUI() {
        Logger.d(TAG, "refreshUI, isExpand=$isExpand, isShowLeft=$mIsShowInLeft, recognizeState=$recognizeState, panelState=$panelState")
        showDeskElements()
        refreshResult()
        refreshTitle()
        switchPanel()
        refreshResultCount()
    }

    /**
     * Collapsed and listening or empty shows the animation in place of the entry; expanded hides
     * both. The side flags put logos and buttons on the edge side and the count badge on the side
     * away from it.
     */
    private fun showDeskElements() {
        val f = isExpand
        Logger.i(TAG, "[showDeskElements] unfold $f")
        layout_collapse.setVisible(!f)
        layout_expand.setVisible(f)
        if (!f) {
            if (recognizeState == STATE_LISTENING || recognizeState == STATE_RECOGNIZE_GET_NULL) {
                pag_recognizing.visible()
                layout_collapse.gone()
            } else {
                pag_recognizing.gone()
            }
        } else {
            pag_recognizing.gone()
        }
        if (mIsShowInLeft) {
            expand_left?.visibility = View.GONE
            expand_right?.visibility = View.VISIBLE
            iv_left_logo?.visibility = View.VISIBLE
            recognize_desk_logo_right?.visibility = View.GONE
            recognize_desk_result_count_left_ly?.visibility = View.GONE
            recognize_desk_result_count_right_ly?.visibility = View.VISIBLE
        } else {
            expand_left?.visibility = View.VISIBLE
            expand_right?.visibility = View.GONE
            iv_left_logo?.visibility = View.GONE
            recognize_desk_logo_right?.visibility = View.VISIBLE
            recognize_desk_result_count_left_ly?.visibility = View.VISIBLE
            recognize_desk_result_count_right_ly?.visibility = View.GONE
        }
        // Hides both "+" labels, including one whose animation was interrupted by this redraw.
        findViewById<TextView>(R.id.recognize_desk_add_anim_left)?.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.recognize_desk_add_anim_right)?.visibility = View.INVISIBLE
    }

    private fun refreshResult() {
        Logger.i(TAG, "[refreshResult] state $recognizeState")
        when (recognizeState) {
            STATE_RECOGNIZE_STOP -> {
                pag_recognizing.stop()
                layout_desk_operate?.visibility = View.GONE
                layout_desk_control?.visibility = View.VISIBLE
                layout_url_recognize?.visibility = View.VISIBLE
                recognize_desk_control_img?.setImageResource(R.drawable.ic_float_recognize)
                // After recognition has run once the button offers to continue; before that it
                // shows the idle text.
                recognize_desk_control_text?.setText(if (Recognizer.isStarted()) R.string.recognize_op_continue else R.string.recognize_state_idle)
            }
            STATE_LISTENING -> {
                // Checked so repeated redraws during listening do not restart the animation.
                if (!pag_recognizing.isPlaying) {
                    pag_recognizing.run {
                        play()
                    }
                }
                recognize_desk_control_img?.setImageResource(R.drawable.ic_float_recognize_pause)
                recognize_desk_control_text?.text = AppResources.getString(R.string.recognize_op_stop)
                layout_desk_operate?.visibility = View.GONE
                layout_desk_control?.visibility = View.VISIBLE
                layout_url_recognize?.visibility = View.GONE
            }
            //识别结果界面
            STATE_RECOGNIZE_SUCCESS -> {
                pag_recognizing.stop()
                layout_desk_operate?.visibility = View.VISIBLE
                layout_desk_control?.visibility = View.GONE
            }
            // Unlike success, the animation is left running, matching showDeskElements, which
            // shows it in this state.
            STATE_RECOGNIZE_GET_NULL -> {
                layout_desk_operate?.visibility = View.VISIBLE
                layout_desk_control?.visibility = View.GONE
            }
            else -> {
                pag_recognizing.stop()
                layout_desk_operate?.visibility = View.GONE
                layout_desk_control?.visibility = View.VISIBLE
                layout_url_recognize?.visibility = View.VISIBLE
                recognize_desk_control_img?.setImageResource(R.drawable.ic_float_recognize)
                recognize_desk_control_text?.text = AppResources.getString(R.string.recognize_op_continue)
            }
        }
    }

    private fun refreshTitle() {
        Logger.i(TAG, "[refreshTitle] curState:$recognizeState")
        when (recognizeState) {
            STATE_RECOGNIZE_STOP -> {
                findViewById<TextView>(R.id.recognize_desk_result_title)?.setText(
                    if (Recognizer.isStarted()) {
                        R.string.recognize_state_stop
                    } else {
                        R.string.app_name
                    }
                )
            }

            STATE_LISTENING -> {
                // The persisted continuous flag picks which listening title is shown.
                if (isContRecognize) {
                    findViewById<TextView>(R.id.recognize_desk_result_title)?.setText(R.string.desc_cont_recognizing)
                } else {
                    findViewById<TextView>(R.id.recognize_desk_result_title)?.setText(R.string.recognize_state_ing)
                }
            }

            // Shows "name - singers" of the latest result, or the error text when there is no
            // result yet.
            STATE_RECOGNIZE_SUCCESS, STATE_RECOGNIZE_GET_NULL -> {
                val song: SongInfo? = currSong()
                val songResult: String = if (song != null) {
                    song.name() + " - " + song.singerNames()
                } else {
                    AppResources.getString(R.string.recognize_state_error)
                }
                findViewById<TextView>(R.id.recognize_desk_result_title)?.text = songResult
            }

            else -> {
                findViewById<TextView>(R.id.recognize_desk_result_title)?.setText(R.string.recognize_state_error)
            }
        }
    }

    /**
     * PANEL_STATE_DEFAULT matches no branch, so the panels keep whatever visibility they already
     * had.
     */
    private fun switchPanel() {
        Logger.i(TAG, "[switchPanel] state $panelState")
        when (panelState) {
            PANEL_STATE_RECOGNIZE, PANEL_STATE_RESULT -> {
                panel_recognize_result.visibility = View.VISIBLE
                panel_url_recognize.visibility = View.GONE
            }
            PANEL_STATE_URL_RECOGNIZE -> {
                panel_recognize_result.visibility = View.GONE
                panel_url_recognize.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A no-op while visible; otherwise it always reappears on the left, collapsed, with any
     * half-fold undone.
     */
    fun showDeskRecognize() {
        Logger.i(TAG, "[showDeskRecognize] showDeskRecognize, curState:$recognizeState")
        if (visibility == View.VISIBLE) {
            Logger.i(TAG, "is showing,return")
            return
        }
        visibility = View.VISIBLE
        mIsShowInLeft = true
        resetToCollapsed()
        exitFoldHalf()
    }

    /**
     * Removing all messages keeps auto-fold timers from running while the view is gone.
     */
    fun hideDeskRecognize() {
        if (visibility == View.VISIBLE) {
            Logger.d(TAG, "goneDeskLyricView")
            visibility = View.GONE
            mHandler.removeCallbacksAndMessages(null)
        } else {
            Logger.d(TAG, "[showDeskRecognizeInUi]has close")
        }
    }

    /**
     * Both badges get the same number; showDeskElements decides which one is visible.
     */
    private fun refreshResultCount() {
        findViewById<TextView>(R.id.recognize_desk_result_count_left)?.text = "$mSucResultCount"
        findViewById<TextView>(R.id.recognize_desk_result_count_right)?.text = "$mSucResultCount"
    }

    fun setOnUpdatePositionListener(listener: OnUpdatePositionListener?) {
        mOnUpdatePositionListener = listener
    }

    /**
     * Since isExpand is false here, resetForAutoFold arms the 3 s half-fold timer.
     */
    private fun resetToCollapsed() {
        isExpand = false
        resetForAutoFold()
        refreshUI()
        adjustPosition()
        reportExposure(5000017)
    }

    /**
     * On the right edge it reports the full screen width as x with the last y; on the left nothing
     * is reported.
     */
    private fun adjustPosition() {
        if (!mIsShowInLeft) {
            notifyPositionUpdate(ScreenUtils.getScreenWidth(), curShowY)
        }
    }

    /**
     * The panel slides its own width off toward the edge it sits on over 500 ms, and the collapse
     * happens only when the slide ends.
     */
    private fun slideOutExpandPanel() {
        layout_expand?.run {
            clearAnimation()
            mUnFoldingPanelWidth = width

            val animation = TranslateAnimation(
                0f, mUnFoldingPanelWidth * if (mIsShowInLeft) -1f else 1f,
                1f, 1f)
            animation.apply {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        resetToCollapsed()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                duration = 500
            }
            startAnimation(animation)
        }
    }

    /**
     * The slide starts from the width saved at the last slide-out, and expandPanel runs at the
     * start so the panel is visible while it slides in.
     */
    private fun slideInExpandPanel() {
        layout_expand?.run {
            clearAnimation()

            val animation = TranslateAnimation(
                mUnFoldingPanelWidth * if (mIsShowInLeft) -1f else 1f, 0f,
                1f, 1f)
            animation.apply {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        expandPanel()
                    }

                    override fun onAnimationEnd(animation: Animation?) {}
                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                duration = 500
            }
            startAnimation(animation)
        }
    }

    /**
     * Since isExpand is true here, resetForAutoFold arms the 10 s collapse timer instead of the
     * half-fold.
     */
    private fun expandPanel() {
        isExpand = true
        resetForAutoFold()
        refreshUI()
        exitFoldHalf()
        reportExposure(5000019)
    }

    /**
     * The left edge animates the right "+" label, matching the count badge shown on that side;
     * with no label the count is written at once.
     */
    private fun showAddAnimation() {
        val view: TextView? = if (mIsShowInLeft) {
            findViewById(R.id.recognize_desk_add_anim_right)
        } else {
            findViewById(R.id.recognize_desk_add_anim_left)
        }
        view?.startAnimation(countAddAnimatorSet) ?: refreshResultCount()
    }

    /**
     * Removes both timers before arming one, so after this call exactly one fold timer is pending.
     */
    private fun resetForAutoFold() {
        mHandler.removeMessages(HANDLE_TYPE_COLLAPSE)
        mHandler.removeMessages(HANDLE_TYPE_FORCE_COLLAPSE_HALF)
        if (isExpand) {
            mHandler.sendEmptyMessageDelayed(
                HANDLE_TYPE_COLLAPSE, DELAY_MILLS_HANDLE_TYPE_COLLAPSE)
        } else {
            mHandler.sendEmptyMessageDelayed(
                HANDLE_TYPE_FORCE_COLLAPSE_HALF, DELAY_MILLS_HANDLE_TYPE_FORCE_COLLAPSE_HALF)
        }
    }

    private fun clearAutoFold() {
        mHandler.removeMessages(HANDLE_TYPE_COLLAPSE)
        mHandler.removeMessages(HANDLE_TYPE_FORCE_COLLAPSE_HALF)
    }

    /**
     * The state is stored first so every branch and the final refreshUI see it.
     */
    private fun setRecognizeState(state: Int) {
        Logger.i(TAG, "" + state)
        this.recognizeState = state
        val emptyState = deskVM.recognizeUseCase.isEmptyState()
        when (state) {
            STATE_RECOGNIZE_STOP -> {
                resetForAutoFold()
            }
            STATE_LISTENING -> {
                // A listening state with results clears the list and count for a new session; with
                // no results an open panel slides closed.
                if (!emptyState) {
                    mSucResultCount = 0
                    mRecognizeResult.clear()
                } else if (isExpand) {
                    slideOutExpandPanel()
                }
                exitFoldHalf()
            }
            -1, 2002, 2005, 2006 -> {
                // These codes open the panel, or re-arm its timer if it is open, unless there are
                // no results.
                if (!emptyState) {
                    if (!isExpand) {
                        slideInExpandPanel()
                    } else {
                        resetForAutoFold()
                    }
                }
            }
            STATE_RECOGNIZE_SUCCESS -> {
                // Adds the newest result and binds the favorite button to the current song with
                // the value 4.
                addNewBgRecognizeResult(deskVM.resultDataList().lastOrNull())
                currSong()?.let {
                    favBtnHelper.setSongInfo(it, 4)
                }
                // Deduplication can keep the size the same: with [A, B] and a count of 2, a new A
                // gives [B, A], still 2, so no "+" animation plays.
                val added = mRecognizeResult.size > mSucResultCount
                mSucResultCount = mRecognizeResult.size
                if (added) {
                    showAddAnimation()
                }

                if (!isExpand) {
                    slideInExpandPanel()
                } else {
                    resetForAutoFold()
                }
                reportExposure(5000020)
            }
            // Expands only when a non-null result raised the count; otherwise it only redraws.
            STATE_RECOGNIZE_GET_NULL -> {
                val result: RecognizeResult? = deskVM.resultDataList().lastOrNull()
                addNewBgRecognizeResult(result)

                if (result != null) {
                    currSong()?.let {
                        favBtnHelper.setSongInfo(it, 4)
                    }
                    val added = mRecognizeResult.size > mSucResultCount
                    mSucResultCount = mRecognizeResult.size
                    if (added) {
                        showAddAnimation()
                        if (!isExpand) {
                            slideInExpandPanel()
                        } else {
                            resetForAutoFold()
                        }
                        reportExposure(5000020)
                    }
                }
            }
        }
        // Runs for every state, including the raw codes handled above.
        refreshUI()
    }

    /**
     * Queued, not immediate, and ignored unless a half-fold was started.
     */
    private fun exitFoldHalf() {
        mHandler.sendEmptyMessage(HANDLE_TYPE_COLLAPSE_HALF)
    }

    private fun notifyFocusChanged(hasFocus: Boolean) {
        focusChanged?.invoke(hasFocus)
    }

    private fun currSong(): SongInfo? {
        val index = getCurSongIndex()
        // The current song is the last result; null when the list is empty.
        return if (index >= 0) mRecognizeResult[index].songInfo else null
    }

    private fun getCurSongIndex(): Int {
        val size = mRecognizeResult.size
        return if (size > 0) size - 1 else -1
    }

    private fun addNewBgRecognizeResult(result: RecognizeResult?) {
        result?.run {
            // Walks backwards so removing an entry does not shift the indexes still to visit; all
            // earlier entries with an equal songInfo are removed before the new result is
            // appended.
            for (i in mRecognizeResult.size - 1 downTo 0) {
                if (result.songInfo == mRecognizeResult[i]?.songInfo) {
                    mRecognizeResult.removeAt(i)
                }
            }
            mRecognizeResult.add(this)
        }
    }

    private fun notifyPositionUpdate(x: Int, y: Int) {
        positionUpdate?.invoke(x, y)
    }

    /**
     * Expanding by hand stops the timers first, so a pending half-fold cannot start during the
     * slide.
     */
    private fun onFloatWindowCollapseClicked() {
        clearAutoFold()
        slideInExpandPanel()
        reportClick(1000040)
    }

    private fun onClickCollapseButton() {
        clearAutoFold()
        slideOutExpandPanel()
        reportClick(1000051)
    }

    private fun updateClipboard() {
        notifyFocusChanged(true)
        // Posted so the clipboard is read after the URL panel is shown; the field changes only
        // when the first clip item has non-empty text.
        findViewById<TextView>(R.id.tv_float_url_recognize).post {
            val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val clip = clipboard?.primaryClip
            val text = if (clip != null && clip.itemCount > 0) clip.getItemAt(0).text else null
            if (!text.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_float_url_recognize)?.text = text
            }
        }
    }

    private fun openPlayerActivity() {
        // The play source is set even when there is no song and nothing opens.
        PlayerManager.setPlayFrom(4)
        val song = currSong() ?: return
        ActivityLauncher.openPlayer(ctx, listOf(song))
    }

    private fun openHomeActivity() {
        // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK because it is
        // not an activity.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.setClass(AppModular.getApplication(), HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        AppModular.getApplication().startActivity(intent)
    }

    /**
     * If the top activity is not an AppCompatActivity the block never runs and nothing else
     * happens.
     */
    private fun checkPermission(block: () -> Unit) {
        val activity = topActivity
        if (activity is AppCompatActivity) {
            requestPermission(activity, null, null) {
                block()
            }
        }
    }

    private fun stopRecognize() {
        sendCommand(4098)
    }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    /**
     * Moves the registry to RESUMED so the observers below go active, then picks the first state:
     * stopped if recognition has not started and the view did not come from the float, otherwise
     * listening.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.d(TAG, "onAttachedToWindow")
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        deskVM.deskStateLiveData.observe(this, Observer {
            setRecognizeState(it)
        })

        val s = deskVM.recognizeUseCase
        if (!s.hasStarted && !deskVM.isFromFloat) {
            setRecognizeState(STATE_RECOGNIZE_STOP)
        } else {
            setRecognizeState(STATE_LISTENING)
        }
        s.stateLiveData.observe(this, Observer {
            refreshUI()
        })

        val dlR = deskVM.resultVM
        // Result changes only refresh the flipper adapter the view model holds; count changes
        // rewrite the badges.
        dlR.resultLiveData.observe(this, Observer {
            deskVM.resultVM.floatMsgAdapter?.notifyDataSetChanged()
        })
        dlR.countLiveData.observe(this, Observer {
            refreshResultCount()
        })
        Logger.d("RecognizeDeskVM", "requestData")
        deskVM.resultVM.requestData()
    }

    /**
     * DESTROYED makes LiveData drop every observer tied to this owner.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.d(TAG, "onDetachedFromWindow")
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    /**
     * Koin injection here goes through the global container.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get().koin
    }
}
