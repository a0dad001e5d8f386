/*
 * Binds the scan screen's widgets from a root view, routes their clicks to an IOnClickListener,
 * and drives the screen's state: the scanning-line animation, tip text, local-video decode
 * progress and result popups. The widget fields are looked up once in init, and debug-only model
 * details come from ScanSpDelegate-backed properties. Most public methods post their work to the
 * main thread through ThreadHelper or Activity.runOnUiThread. Results go through
 * showMVResultFromListData or showSingerResult into showResult, which uses resultShowAlready to
 * block a second popup. The popup's dismiss callback clears that flag, restores the local-video
 * views and, in MV mode, may offer a feedback dialog once enough results have been dismissed.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.blackkey.common.log.Logger
import com.tencent.framework.helpers.ThreadHelper
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.scanmv.capture.CaptureController
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.singer.SingerRecognizeResponse
import com.tencent.qqmusicrecognition.bussiness.scanmv.widget.CaptureView
import com.tencent.qqmusicrecognition.bussiness.scanmv.widget.CircleProgressBar
import com.tencent.qqmusicrecognition.bussiness.scanmv.widget.FeedbackDialog
import com.tencent.qqmusicrecognition.bussiness.scanmv.widget.MvScanListAdapter
import com.tencent.qqmusicrecognition.bussiness.scanmv.widget.MvScanListData
import com.tencent.qqmusicrecognition.modular.MusicContext
import com.tencent.qqmusicrecognition.preference.ScanSpDelegate
import com.tencent.qqmusicrecognition.util.AppResources
import com.tencent.qqmusicrecognition.util.DisplayUtil
import com.tencent.qqmusicrecognition.view.dialog.DialogHelper
import com.tencent.qqmusicrecognition.view.dialog.AppDialog
import com.tencent.qqmusicrecognition.widget.PopupLayout

class CameraHelperView(@JvmField val rootView: View) : View.OnClickListener {
    /**
     * Read only in init, so it decides once per instance whether the debug inputs and the model
     * message are shown.
     */
    private val debug: Boolean by ScanSpDelegate(
        "SCAN_DEBUG",
        false
    )
    /**
     * These model values are used only in init, formatted into scan_model_message in this order:
     * version, local version, gray, size, thread, url.
     */
    private var modelVersion: Int by ScanSpDelegate(
        "KEY_SCAN_MODEL_VERSION",
        0
    )
    private var modelGray: Int by ScanSpDelegate(
        "KEY_SCAN_MODEL_GRAY",
        0
    )
    private var modelSize: Long by ScanSpDelegate(
        "KEY_SCAN_MODEL_SIZE",
        0L
    )
    private var modelThread: Int by ScanSpDelegate(
        "KEY_SCAN_MODEL_THREAD",
        0
    )
    private var modelUrl: String by ScanSpDelegate(
        "KEY_SCAN_MODEL_URL",
        ""
    )
    private var localVersion: Int by ScanSpDelegate(
        "KEY_SCAN_MODEL_LOCAL_VERSION",
        0
    )
    /**
     * Callbacks to the host screen. onSelectClicked receives 1 for MV scanning and 2 for singer
     * scanning.
     */
    interface IOnClickListener {
        fun onLocalVideoClicked()
        fun onBackArrowClicked()
        fun onCloseLocalClicked()
        fun onSelectClicked(selectType: Int)
        // Receives the four request times from the debug inputs, each already parsed or defaulted
        // by onClick.
        fun onSetTimeClicked(
            firstTime: Int,
            secondTime: Int,
            thirdTime: Int,
            fourthTime: Int
        )
    }

    /**
     * Becomes true once showResult has run on the UI thread, and only the popup's dismiss callback
     * clears it. While it is true, any further result is dropped.
     */
    private var resultShowAlready: Boolean = false
    @JvmField var updateDialog: AppDialog? = null
    @JvmField
    var onClickListener: IOnClickListener? = null
    private var scanAnimator: ValueAnimator? = null
    /**
     * Counts popup dismissals in MV mode. It is compared with KEY_ACCESS_NUM before deciding on a
     * feedback dialog.
     */
    private var resultShowCount = 0
    /**
     * -1 until the host sets it. captureX becomes the scan line's x, and captureY is the point
     * where the line pauses in startScanAnim.
     */
    @JvmField var captureX = -1
    @JvmField var captureY = -1
    @JvmField var captureHeight = 0
    @JvmField var captureWidth = 0
    /**
     * 1 is MV and 2 is singer, matching the initial selected icons. Only showResult's dismiss
     * logic reads it.
     */
    private var currentScanType = 1

    @JvmField var spendTime: TextView? = null
    @JvmField var cutSpendTime: TextView? = null
    @JvmField var imageVectorSum: TextView? = null
    @JvmField var imageVectorCount: TextView? = null
    @JvmField var modelMessage: TextView? = null

    @JvmField var localImage: TextView? = null
    @JvmField var mvScanImage: ImageView? = null
    @JvmField var mvScanTextView: TextView? = null
    @JvmField var scanMvLine: ImageView? = null
    @JvmField var singerScanImage: ImageView? = null
    @JvmField var singerScanTextView: TextView? = null

    @JvmField var captureView: CaptureView? = null
    @JvmField var captureTips: TextView? = null

    @JvmField var circleProgress: CircleProgressBar? = null
    @JvmField var backArrow: ImageView? = null
    @JvmField var closeLocal: TextView? = null
    @JvmField var requestTimeTips: TextView? = null
    @JvmField var firstTime: EditText? = null
    @JvmField var secondTime: EditText? = null
    @JvmField var thirdTime: EditText? = null
    @JvmField var fourthTime: EditText? = null
    @JvmField var setRequestTimeBtn: Button? = null
    @JvmField var localFrame: ImageView? = null
    @JvmField var singerFrame: ImageView? = null
    @JvmField var progressBarBackground: ImageView? = null
    @JvmField var scanProgressBar: ProgressBar? = null

    /**
     * Each lookup happens once. An id that is missing from the layout leaves its field null, and
     * every later ?. call then skips that widget.
     */
    init {
        spendTime = rootView.findViewById(R.id.text_spend_time)
        cutSpendTime = rootView.findViewById(R.id.text_cut_spend_time)
        imageVectorSum = rootView.findViewById(R.id.text_image_vector)
        imageVectorCount = rootView.findViewById(R.id.text_image_vector_count)
        modelMessage = rootView.findViewById(R.id.text_model_message)
        localImage = rootView.findViewById(R.id.local_video)
        mvScanImage = rootView.findViewById(R.id.select_scan_mv)
        mvScanTextView = rootView.findViewById(R.id.select_scan_mv_text)
        scanMvLine = rootView.findViewById(R.id.scan_mv_line)
        singerScanImage = rootView.findViewById(R.id.select_scan_singer)
        singerScanTextView = rootView.findViewById(R.id.select_scan_singer_text)
        captureView = rootView.findViewById(R.id.capture_view)
        captureTips = rootView.findViewById(R.id.capture_area_tip)
        circleProgress = rootView.findViewById(R.id.circle_progress_bar)
        backArrow = rootView.findViewById(R.id.back_arrow)
        closeLocal = rootView.findViewById(R.id.close_local)
        requestTimeTips = rootView.findViewById(R.id.request_time_tip)
        firstTime = rootView.findViewById(R.id.first_request_time)
        secondTime = rootView.findViewById(R.id.second_request_time)
        thirdTime = rootView.findViewById(R.id.third_request_time)
        fourthTime = rootView.findViewById(R.id.fourth_request_time)
        setRequestTimeBtn = rootView.findViewById(R.id.set_request_time_btn)
        localFrame = rootView.findViewById(R.id.local_frame)
        singerFrame = rootView.findViewById(R.id.singer_frame)
        progressBarBackground = rootView.findViewById(R.id.scan_progress_bar_background)
        scanProgressBar = rootView.findViewById(R.id.scan_progress_bar)

        localImage?.setOnClickListener(this)
        mvScanImage?.setOnClickListener(this)
        singerScanImage?.setOnClickListener(this)
        backArrow?.setOnClickListener(this)
        setRequestTimeBtn?.setOnClickListener(this)
        closeLocal?.setOnClickListener(this)

        // The initial look selects MV mode, which agrees with currentScanType = 1.
        mvScanImage?.setImageDrawable(MusicContext.get().getDrawable(R.drawable.ic_scan_mv_seleted))
        mvScanTextView?.setTextColor(Color.parseColor("#00EBC2"))
        singerScanImage?.setImageDrawable(MusicContext.get().getDrawable(R.drawable.ic_scan_singer_unselected))
        singerScanTextView?.setTextColor(Color.WHITE)
        captureView?.visibility = View.VISIBLE
        captureTips?.text = MusicContext.get().getString(R.string.scan_mv_tips)

        // The debug inputs and the model line stay in their layout-defined visibility unless the
        // debug flag is set.
        if (debug) {
            requestTimeTips?.visibility = View.VISIBLE
            firstTime?.visibility = View.VISIBLE
            secondTime?.visibility = View.VISIBLE
            thirdTime?.visibility = View.VISIBLE
            fourthTime?.visibility = View.VISIBLE
            setRequestTimeBtn?.visibility = View.VISIBLE
            modelMessage?.visibility = View.VISIBLE
            modelMessage?.text = MusicContext.get().getString(R.string.scan_model_message,
                modelVersion, localVersion, modelGray, modelSize, modelThread, modelUrl)
        }
    }

    override fun onClick(view: View?) {
        Logger.d("CameraHelperView", "onClick")
        // A null view or an unlisted id matches no branch, so the click is ignored.
        when (view?.id) {
            R.id.local_video -> {
                Logger.d("CameraHelperView", "onClick select local file")
                onClickListener?.onLocalVideoClicked()
            }
            R.id.select_scan_mv -> {
                // The listener is notified first and the mode is recorded second. Icons and
                // colours are not switched here.
                onClickListener?.onSelectClicked(1)
                currentScanType = 1
            }
            R.id.select_scan_singer -> {
                onClickListener?.onSelectClicked(2)
                currentScanType = 2
            }
            R.id.back_arrow -> {
                Logger.d("CameraHelperView", "onClick back")
                onClickListener?.onBackArrowClicked()
            }
            R.id.set_request_time_btn -> {
                Logger.d("CameraHelperView", "onClick set request time")
                // Empty or non-numeric fields fall back to 3, 5, 7 and 10. For example, "abc" in
                // the second field sends 5. Negative numbers pass through unchanged.
                onClickListener?.onSetTimeClicked(
                    firstTime?.text?.toString()?.toIntOrNull() ?: 3,
                    secondTime?.text?.toString()?.toIntOrNull() ?: 5,
                    thirdTime?.text?.toString()?.toIntOrNull() ?: 7,
                    fourthTime?.text?.toString()?.toIntOrNull() ?: 10
                )
            }
            R.id.close_local -> {
                Logger.d("CameraHelperView", "onClick close local")
                onClickListener?.onCloseLocalClicked()
            }
        }
    }

    fun startScanAnim(scanType: Int) {
        Logger.d("CameraHelperView", "startScanAnim")
        ThreadHelper.runOnMainThread {
            val captureViewHeight = captureView?.layoutParams?.height ?: 0
            // Example: a capture view 800 high with captureY 200 gives captureYEnd 600.
            val captureYEnd = captureViewHeight - captureY
            val captureTop = (captureView?.y ?: 0).toFloat()
            // The bottom edge is the last pixel row, hence the -1.
            val captureBottom = captureTop + captureViewHeight - 1
            val lineParams: ViewGroup.LayoutParams? = scanMvLine?.layoutParams
            // Falls back to 1 when the line has no layout params.
            val lineHeight = lineParams?.height ?: 1
            // The previous animator is cancelled so that two animators never move the same line.
            scanAnimator?.cancel()
            if (scanType == 1) {
                scanMvLine?.setImageDrawable(MusicContext.get().getDrawable(R.drawable.scanning_line_cut))
            } else {
                scanMvLine?.setImageDrawable(MusicContext.get().getDrawable(R.drawable.scanning_line_cut2))
            }
            scanMvLine?.visibility = View.VISIBLE
            // With four values and a linear interpolator, each of the three segments takes a third
            // of the 3000 ms. With the numbers above, the line moves 0→200 in 1 s, holds at 200
            // for 1 s, moves 200→600 in 1 s, then repeats forever.
            scanAnimator = ValueAnimator.ofFloat(
                0f,
                captureY.toFloat(),
                captureY.toFloat(),
                captureYEnd.toFloat()).apply {
                duration = 3000L
                startDelay = 0
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    val v = it.animatedValue as Float
                    // x is reapplied on every frame, so a changed captureX takes effect while the
                    // animation runs.
                    scanMvLine?.x = captureX.toFloat()
                    scanMvLine?.y = captureTop + v
                    // keep the line inside the capture area
                    if (scanMvLine?.y ?: 0.0F > captureBottom - lineHeight) {
                        scanMvLine?.y = captureBottom - lineHeight
                    }
                }
            }
            scanAnimator?.start()
        }
    }

    /**
     * Hides the line and stops the animator on the main thread. showResult calls this before it
     * shows a popup.
     */
    fun stopScanAnim() {
        Logger.d("CameraHelperView", "stopScanAnim")
        ThreadHelper.runOnMainThread {
            scanMvLine?.visibility = View.INVISIBLE
            scanAnimator?.cancel()
        }
    }

    /**
     * The file is decoded on the caller's thread, and only the display is posted to the main
     * thread. Decode exceptions are logged and nothing is shown.
     */
    fun showSingerPreview(bitmapFilePath: String) {
        try {
            val bitmap = BitmapFactory.decodeFile(bitmapFilePath)
            ThreadHelper.runOnMainThread {
                singerFrame?.visibility = View.VISIBLE
                singerFrame?.setImageBitmap(bitmap)
            }
        } catch (e: Exception) {
            Logger.e("CameraHelperView", "get singer bitmap failed", e)
        }
    }

    fun showTips(resId: Int) {
        ThreadHelper.runOnMainThread {
            captureTips?.text = MusicContext.get().getString(resId)
        }
    }

    /**
     * progress is a fraction; for example 0.375 becomes 37. Each call also resets the tip to the
     * decoding text.
     */
    fun showDecodeLocalVideoProgress(progress: Float) {
        ThreadHelper.runOnMainThread {
            captureTips?.text = MusicContext.get().getString(R.string.local_video_decoding)
            if (circleProgress == null) {
                Logger.d("CameraHelperView", "circleProgress is null")
            } else {
                circleProgress?.setProgress((progress * 100).toInt())
                circleProgress?.visibility = View.VISIBLE
            }
        }
    }

    fun hideDecodeLocalVideoProgress() {
        ThreadHelper.runOnMainThread {
            circleProgress?.visibility = View.INVISIBLE
        }
    }

    /**
     * The bar is reset to 0 so that it starts empty the next time it is shown.
     */
    fun hideScanProgress() {
        Logger.d("CameraHelperView", "hideScanProgress ")
        ThreadHelper.runOnMainThread {
            progressBarBackground?.visibility = View.GONE
            scanProgressBar?.progress = 0
            scanProgressBar?.visibility = View.GONE
        }
    }

    /**
     * Restores camera-mode controls and turns the capture rectangle back on. invalidate forces
     * CaptureView to redraw it.
     */
    fun hideLocalProcessView() {
        ThreadHelper.runOnMainThread {
            closeLocal?.visibility = View.GONE
            backArrow?.visibility = View.VISIBLE
            localImage?.visibility = View.VISIBLE
            localFrame?.visibility = View.GONE
            singerFrame?.visibility = View.GONE
            mvScanImage?.visibility = View.VISIBLE
            singerScanImage?.visibility = View.VISIBLE
            captureView?.let {
                it.captureRectShown = true
                it.invalidate()
            }
        }
    }

    fun showMVResultFromListData(
        activity: Activity?,
        scanMVListData: List<MvScanListData>,
        resultFromType: Int,
        onItemClick: (url: String) -> Unit,
        dismissListener: () -> Unit,
        userFeedbackDialogListener: FeedbackDialog.IDialogListener
    ) {
        Logger.d("CameraHelperView", "showMVResultFromListData")
        // The result type is recorded before the null-activity check, so it is stored even when no
        // popup appears.
        CaptureController.setResultFromType(resultFromType)
        // Example: 2 items give 570 dp, which is 1710 px at density 3. That value is capped at
        // DisplayUtil.screenHeight minus 70, and the 70 is not converted from dp.
        val popViewHeight = minOf(
            dp2Px(((scanMVListData.size) * 270) + 30),
            DisplayUtil.screenHeight - 70)
        // With a null activity nothing is built or shown, and resultShowAlready stays unchanged.
        activity?.runOnUiThread {
            val recyclerView = RecyclerView(activity).apply {
                layoutManager = LinearLayoutManager(activity)
                // A tapped item's url is passed straight to onItemClick.
                adapter = MvScanListAdapter {
                    onItemClick(it)
                }.apply {
                    dataList.addAll(scanMVListData)
                    notifyDataSetChanged()
                }
            }
            val title = TextView(activity).apply {
                text = activity.getString(R.string.scan_mv_result_title)
                setTextColor(Color.BLACK)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F)
                gravity = Gravity.CENTER
            }
            // This is the only caller that passes a feedback listener, so only MV results can
            // reach onDialogNotShown.
            showResult(
                activity,
                recyclerView,
                title,
                popViewHeight,
                dismissListener,
                userFeedbackDialogListener
            )
        }
    }

    /** The singer found, with a follow button and the singer's songs, in the result popup. */
    fun showSingerResult(
        activity: Activity,
        response: SingerRecognizeResponse,
        onFollowSingerClick: (String, String) -> Unit,
        onSongItemClick: () -> Unit,
        height: Int,
        dismissListener: () -> Unit
    ) {
        // The views are built on the calling thread, unlike the MV path, which builds inside
        // runOnUiThread.
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(activity).apply {
                text = response.singerName
                setTextColor(Color.BLACK)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F)
            })
            addView(Button(activity).apply {
                text = activity.getString(R.string.scan_follow_singer)
                // Sends the singer's id and mid, in that order.
                setOnClickListener { onFollowSingerClick(response.singerId, response.singerMid) }
            })
            // Adds one row per song. Every row calls the same no-argument callback, so it cannot
            // tell which song was tapped.
            response.songList.forEach { song ->
                addView(TextView(activity).apply {
                    text = song
                    setTextColor(Color.DKGRAY)
                    setOnClickListener { onSongItemClick() }
                })
            }
        }
        // No title is passed, and the feedback listener defaults to null.
        showResult(activity, content, null, height, dismissListener)
    }

    /**
     * The shared popup path for both result kinds. The caller supplies the height, and the scan
     * animation is stopped first.
     */
    private fun showResult(
        activity: Activity?,
        resultView: View,
        titleView: View?,
        height: Int,
        dismissListener: () -> Unit,
        userFeedbackDialogListener: FeedbackDialog.IDialogListener? = null
    ) {
        Logger.d("CameraHelperView", "showResult")
        stopScanAnim()
        activity?.runOnUiThread {
            // When a popup is already up, no new popup is created, but the flag is still set
            // below.
            if (!resultShowAlready) {
                Logger.d("CameraHelperView", "result do not shown")
                val popUpLayout = PopupLayout(activity, resultView, titleView)
                popUpLayout.mPopupDialog.isPopupWithWindow = true
                popUpLayout.mPopupDialog.dialogHeight = height
                // The order matters: the flag is cleared first so that a result delivered from
                // dismissListener can open a new popup. Local views are restored before the host
                // is told.
                popUpLayout.mDismissListener = {
                    Logger.d("CameraHelperView", "result popUpLayout dismiss, scan restart")
                    resultShowAlready = false
                    if (isLocalVisible()) {
                        hideLocalProcessView()
                    }
                    dismissListener.invoke()
                    if (currentScanType == 1) {
                        // The range is 0 to 100 inclusive, which is 101 values. With the default
                        // configNum of 10, random < configNum holds for 10 of them.
                        val random = (0..100).random()
                        val configNum = MusicContext.get()
                            .getSharedPreferences("MUSIC_TANGO_PREFERENCE", Context.MODE_PRIVATE)
                            .getInt("KEY_RANDOM_NUM", 10)
                        val accessNum = MusicContext.get()
                            .getSharedPreferences("MUSIC_TANGO_PREFERENCE", Context.MODE_PRIVATE)
                            .getInt("KEY_ACCESS_NUM", 3)
                        Logger.d("CameraHelperView", "userFeedback random=$random, configNum=$configNum, accessNum=$accessNum")
                        // resultShowCount is incremented after this check. With the default
                        // accessNum of 3, only the fifth MV dismissal and later can qualify (count
                        // 4 > 3).
                        if (random < configNum && resultShowCount > accessNum) {
                            val feedbackDialog = FeedbackDialog().apply {
                                dialogListener = userFeedbackDialogListener
                            }
                            Logger.d("FeedbackDialog", "show negative report dialog")
                            (activity as? AppCompatActivity)?.run {
                                val cancelAction: () -> Unit =
                                    { feedbackDialog.onCancelClicked() }
                                val confirmAction: () -> Unit =
                                    { feedbackDialog.onConfirmClicked() }
                                val errorAction: () -> Unit =
                                    { feedbackDialog.onErrorClicked() }
                                // DialogHelper.canShow, checked under the key "scan_feedback", can
                                // still stop the dialog. That outcome also skips onDialogNotShown.
                                if (DialogHelper.canShow(this, "scan_feedback")) {
                                    // The cancel slot shows the confirm text and runs
                                    // onConfirmClicked. The ok slot shows the error text and runs
                                    // onErrorClicked. The middle slot shows the cancel text and
                                    // runs onCancelClicked.
                                    AppDialog.Builder(this).setMessage(MusicContext.get()
                                            .getString(R.string.scan_result_dialog_msg))
                                        .apply { showTitle = false }
                                        .setCancelButton(MusicContext.get()
                                            .getString(R.string.scan_result_dialog_confirm),
                                            View.OnClickListener { confirmAction() })
                                        .setOkButton(MusicContext.get()
                                            .getString(R.string.scan_result_dialog_error),
                                            View.OnClickListener { errorAction() })
                                        .apply {
                                            middleText = MusicContext.get()
                                                .getString(R.string.scan_result_dialog_cancel)
                                            middleListener = View.OnClickListener { cancelAction() }
                                            okTextColor = AppResources.getColor(R.color.black)
                                            cancelTextColor = AppResources.getColor(R.color.common_dialog_button_text_color)
                                            messageCentered = true
                                        }
                                        .create().apply {
                                            // Back and outside taps do not close the dialog, so
                                            // one of the three buttons must be chosen.
                                            setCancelable(false)
                                    }.show()
                                }
                            }
                        } else {
                            userFeedbackDialogListener?.onDialogNotShown()
                        }
                        // Counted on every MV dismissal, whether or not a dialog was shown.
                        resultShowCount++
                    }
                }
                popUpLayout.mPopupDialog.gravity = Gravity.BOTTOM
                popUpLayout.mPopupDialog.show()
            }
            // Set after the popup is shown. It remains true until that popup's dismiss callback
            // runs.
            resultShowAlready = true
        }
    }

    /**
     * A visible close-local control is taken to mean the local-video view is active.
     */
    private fun isLocalVisible(): Boolean {
        return (closeLocal?.visibility == View.VISIBLE)
    }

    /**
     * The result is truncated toward zero; for example, 100 dp at density 2.625 gives 262 px.
     */
    fun dp2Px(dp: Int): Int {
        val scale = MusicContext.get().resources.displayMetrics.density
        return (dp * scale).toInt()
    }
}
