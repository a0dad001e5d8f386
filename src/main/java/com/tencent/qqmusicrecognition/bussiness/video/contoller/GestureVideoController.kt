/*
 * Turns touches on the player view into tap callbacks and drag adjustments of playback position,
 * screen brightness and music volume. Every event goes to a GestureDetector, which calls back into
 * this class. onDown takes a snapshot of the volume and brightness and clears the mode flags. The
 * first onScroll of a drag picks one mode, and later scrolls apply it relative to the gesture
 * start. VideoGestureView components show the feedback overlay, and onTouchEvent commits a pending
 * seek on ACTION_UP and hides the overlay through stopSlide.
 */
package com.tencent.qqmusicrecognition.bussiness.video.contoller

import android.content.Context
import android.media.AudioManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TypefaceSpan
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.luck.picture.lib.tools.DateUtils
import com.tencent.blackkey.frontend.text.ViewActivityKt.findActivity
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.video.VideoUtils
import com.tencent.qqmusicrecognition.bussiness.video.widget.VideoGestureView

/**
 * 手势视频控制器
 *
 * 包含手势处理,包括图像的亮度,声音,播放进度
 */
class GestureVideoController @JvmOverloads constructor(
        context: Context
) : BaseVideoController(context), GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, View.OnTouchListener {

    private var audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Because this class also implements OnDoubleTapListener, the GestureDetector constructor
     * registers it for double-tap callbacks as well.
     */
    private var gestureDetector = GestureDetector(context, this)

    /**当前声音大小*/
    private var streamVolume = 0

    /**当前亮度*/
    private var brightness = 0f

    /** 是否需要改变seek的时间  */
    private var changePosition = false

    /** 是否需要改变亮度  */
    private var changeBrightness = false

    /** 是否需要改变声音  */
    private var changeVolume = false

    /** 滑动进入界面时的第一次触摸  */
    private var firstTouch = false

    /** 当前播放位置  */
    private var seekPosition = 0

    init {
        // Routes the view's touches through onTouch, so the detector sees each event.
        setOnTouchListener(this)
    }

    /**当前是否处在播放状态*/
    private val isInPlaybackState: Boolean
        get() = mControlWrapper?.isInPlaybackState() ?: false

    /**
     * Double taps go to every component that implements IPlayerActivity, and returning true
     * consumes them.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        for (vc in mControlComponents) {
            (vc as? IPlayerActivity)?.onDoubleClick()
        }
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }

    /**
     * The detector calls this only after the double-tap timeout has passed with no second tap, so
     * a double tap never also counts as a single click.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        for (vc in mControlComponents) {
            (vc as? IPlayerActivity)?.onSingleClick()
        }
        return true
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * Returning true for the down event makes onTouch claim the gesture, so the following move and
     * up events still reach the detector.
     */
    override fun onDown(e: MotionEvent): Boolean {
        if (isInPlaybackState) {
            //当处在播放状态，并且触点为全屏时，初始化一些数据
            if (!VideoUtils.isEdge(context, e)) {
                streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                // A value of -1 means the window follows the system brightness. If there is no
                // activity or window, the value becomes 0.
                brightness = findActivity(context)?.window?.attributes?.screenBrightness ?: 0f
                firstTouch = true
                changePosition = false
                changeBrightness = false
                changeVolume = false
            }
        }
        return true
    }

    override fun onShowPress(e: MotionEvent) {

    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return true
    }

    override fun onScroll(down: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // The platform may give no down event of the gesture; there is nothing to measure from.
        val e1 = down ?: return true
        if (isInPlaybackState) {
            if (!VideoUtils.isEdge(context, e1)) {
                // Both deltas are measured from the gesture start, not from the last step. Each
                // scroll therefore sets an absolute offset from the snapshot taken in onDown,
                // instead of adding to the previous one.
                val deltaX = e1.x - e2.x
                val deltaY = e1.y - e2.y
                if (firstTouch) {
                    // The mode comes only from the first scroll step. A tie between X and Y
                    // distance chooses seeking.
                    changePosition = Math.abs(distanceX) >= Math.abs(distanceY)
                    if (!changePosition) {
                        // With a width of 1080, half is 540. A finger at x=700 changes the volume,
                        // and one at x=300 changes the brightness.
                        val halfScreen = VideoUtils.getScreenWidth(context, true) / 2
                        if (e2.x > halfScreen) {
                            changeVolume = true
                        } else {
                            changeBrightness = true
                        }
                    }
                    if (changePosition || changeBrightness || changeVolume) {
                        for (vc in mControlComponents) {
                            (vc as? VideoGestureView)?.run {
                                //首次手势操作时隐藏控制界面，显示手势界面
                                controlWrapper?.hide()
                                // This runs once per gesture, on the first step, so later steps
                                // only update the overlay's contents.
                                findViewById<LinearLayout>(R.id.center_container)!!.visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.center_container)!!.alpha = 1f
                            }
                        }
                    }
                    firstTouch = false
                }
                when {
                    changePosition -> {
                        val duration = mControlWrapper.duration.toInt()
                        // A full-width drag moves 120000 ms, two minutes. Example: width 1000 and
                        // a 250 px drag to the right give deltaX = -250 and an offset of +30000 ms
                        // from the current position. The result is then clamped to the range
                        // 0..duration.
                        var newPosition = (-deltaX / measuredWidth * 120000 + mControlWrapper.currentPosition.toInt()).toInt()
                        if (newPosition > duration) newPosition = duration
                        if (newPosition < 0) newPosition = 0
                        for (vc in mControlComponents) {
                            (vc as? VideoGestureView)?.run {
                                findViewById<ProgressBar>(R.id.pb_percent)!!.visibility = View.VISIBLE
                                // This is integer math. With max 100, position 30000 and duration
                                // 120000, the progress is 25.
                                findViewById<ProgressBar>(R.id.pb_percent)!!.progress = (findViewById<ProgressBar>(R.id.pb_percent)!!.max * newPosition / duration)
                                findViewById<ImageView>(R.id.iv_icon)!!.visibility = View.GONE
                                val stringBuilder = SpannableStringBuilder("${DateUtils.formatDurationTime(newPosition.toLong())}/${DateUtils.formatDurationTime(duration.toLong())}").apply {
                                    // Only the first five characters of the "position/duration"
                                    // text get the medium typeface.
                                    setSpan(TypefaceSpan("sans-serif-medium"), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                }
                                findViewById<TextView>(R.id.tv_percent)!!.text = stringBuilder
                            }
                        }
                        // The seek is only stored here. onTouchEvent applies it when the finger
                        // lifts.
                        seekPosition = newPosition
                    }
                    changeBrightness -> {
                        slideToChangeBrightness(deltaY)
                    }
                    changeVolume -> {
                        slideToChangeVolume(deltaY)
                    }
                }
            }
        }
        return true
    }

    override fun onLongPress(e: MotionEvent) {

    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    /**
     * 滑动改变亮度
     *
     * @param deltaY y轴滑动的距离
     */
    private fun slideToChangeBrightness(deltaY: Float) {
        val activity = findActivity(context) ?: return
        val window = activity.window
        val attribute = window.attributes
        // An unset override (-1) is treated as the midpoint, so dragging starts from 0.5.
        if (brightness == -1f) {
            brightness = 0.5f
        }
        // Dragging up gives a positive deltaY. Half the view height covers the full range.
        // Example: height 800, start 0.5, drag up 200 px gives 0.5 + 400/800 = 1.0, which is then
        // clamped to 0..1.
        var percent = brightness + deltaY * 2 / measuredHeight * 1
        if (percent < 0) {
            percent = 0f
        }
        if (percent > 1) {
            percent = 1f
        }
        val showDeltaY = (percent * 100).toInt()
        attribute.screenBrightness = percent
        // The attributes must be assigned back to the window for the new brightness to take
        // effect.
        window.attributes = attribute
        for (vc in mControlComponents) {
            (vc as? VideoGestureView)?.run {
                findViewById<ProgressBar>(R.id.pb_percent)!!.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_icon)!!.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_icon)!!.setImageResource(R.drawable.mv_bright_front_img)
                findViewById<TextView>(R.id.tv_percent)!!.text = "$showDeltaY%"
            }
        }
    }

    /**
     * 滑动改变声音大小
     *
     * @param deltaY y轴滑动的距离
     */
    private fun slideToChangeVolume(deltaY: Float) {
        val streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Example: max 15, height 800, drag up 100 px gives 100*2/800*15 = 3.75. From volume 5
        // this makes 8.75, which is clamped, shown as 58%, and set as 8 because toInt truncates.
        val deltaVolume = deltaY * 2 / measuredHeight * streamMaxVolume
        var newVolume = streamVolume + deltaVolume
        if (newVolume > streamMaxVolume) {
            newVolume = streamMaxVolume.toFloat()
        }
        if (newVolume < 0) {
            newVolume = 0f
        }
        val percent = (newVolume / streamMaxVolume * 100).toInt()
        // Flags 0 means the system shows no volume UI of its own; the overlay below shows the
        // level.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume.toInt(), 0)

        for (vc in mControlComponents) {
            (vc as? VideoGestureView)?.run {
                findViewById<ProgressBar>(R.id.pb_percent)!!.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_icon)!!.visibility = View.VISIBLE
                // The mute icon appears only at 0%.
                if (percent <= 0) {
                    findViewById<ImageView>(R.id.iv_icon)!!.setImageResource(R.drawable.mv_volume_float_mute)
                } else {
                    findViewById<ImageView>(R.id.iv_icon)!!.setImageResource(R.drawable.mv_volume_float)
                }
                findViewById<TextView>(R.id.tv_percent)!!.text = "$percent%"
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!this.gestureDetector.onTouchEvent(event)) {
            // This is reached only when the detector did not consume the event, and then only
            // ACTION_UP and ACTION_CANCEL end a slide.
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    stopSlide()
                    // A stored seek of 0 is not committed. Afterwards the position is reset, so
                    // the next gesture starts clean.
                    if (seekPosition > 0) {
                        mControlWrapper.seekTo(seekPosition.toLong())
                        seekPosition = 0
                    }
                }
                // A cancelled gesture hides the overlay and drops the pending seek without
                // applying it.
                MotionEvent.ACTION_CANCEL -> {
                    stopSlide()
                    seekPosition = 0
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Each gesture view handles the end of a slide itself through onStopSlide.
     */
    private fun stopSlide() {
        for (vc in mControlComponents) {
            (vc as? VideoGestureView)?.run {
                onStopSlide()
            }
        }
    }

    companion object
}
