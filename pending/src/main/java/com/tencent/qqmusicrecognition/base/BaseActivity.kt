/*
 * Provides the shared base activity for the app's screens. onCreate sets the orientation, calls
 * initBeforeView, inflates layoutResId, styles the status bar, then calls startObserve, initView
 * and onViewInit in that order. On each resume it checks the clipboard after a short delay. If the
 * text contains a URL it asks the injected TopViewModel to recognize it. The model's songResult is
 * shown as a RecognizeDialogFragment. As a LoadingHandler it turns LoadingState events into
 * showing or hiding one loading dialog, kept in loadingDialog.
 */
package com.tencent.qqmusicrecognition.base

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.loading.LoadingHandler
import com.tencent.qqmusicrecognition.base.loading.LoadingState
import com.tencent.qqmusicrecognition.bussiness.base.TopViewModel
import com.tencent.qqmusicrecognition.ext.extractUrls
import com.tencent.qqmusicrecognition.ext.launchOnMainDelay
import com.tencent.qqmusicrecognition.ext.showIn
import com.tencent.qqmusicrecognition.model.SongResult
import com.tencent.qqmusicrecognition.utils.ClipboardMonitor
import com.tencent.qqmusicrecognition.view.dialog.RecognizeDialogFragment
import com.tencent.qqmusicrecognition.view.dialog.RecognizeDialogs
import org.koin.android.ext.android.inject
import java.io.Serializable

abstract class BaseActivity : AppCompatActivity(), LoadingHandler {
    companion object {
        const val TAG = "BaseActivity"

        const val DEFAULT_STATUS_ALPHA = 0.2f
        /**
         * Milliseconds to wait after onResume before the clipboard is read.
         */
        const val DELAY_CHECK_URL_RECOGNIZE = 200.toLong()
    }

    /**
     * Holds at most one dialog: showLoading dismisses any previous one before replacing it, and
     * the hide and dismiss paths clear it to null.
     */
    protected var loadingDialog : Dialog? = null
    /**
     * Resolved through Koin's inject, so it is created on first access rather than at
     * construction.
     */
    private val vm: TopViewModel by inject()

    @LayoutRes
    abstract fun layoutResId(): Int

    /**
     * 是否沉浸式状态栏字体是否使用深色
     */
    open var isDarkFont = true

    /**
     * 状态栏颜色
     */
    @ColorRes
    open var statusBarColor: Int? = null

    /**
     * 过渡动画：0 为 push_down，1 为 push_right
     */
    open var tranAnimType = 1

    /**
     * Whether to check for urls to recognize when resumed.
     */
    open fun enableUrlRecognizeCheck(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 8.0 系统不限制方向，其余版本固定为竖屏
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Runs before setContentView, so subclasses can prepare the window or set statusBarColor
        // and isDarkFont before they are read below.
        initBeforeView()
        setContentView(layoutResId())
        // With no statusBarColor, only the font darkness and alpha are applied and the bar keeps
        // its default color.
        statusBarColor?.let {
            ImmersionBar.with(this)
                .statusBarDarkFont(isDarkFont, DEFAULT_STATUS_ALPHA)
                .statusBarColor(it)
                .init()
        } ?: ImmersionBar.with(this).statusBarDarkFont(isDarkFont, DEFAULT_STATUS_ALPHA).init()
        // Observation starts before initView, so results that arrive during view setup are already
        // handled.
        startObserve()
        initView()
        onViewInit()
        // The same tranAnimType drives the enter animation here and the exit animation in finish,
        // so both directions match.
        initTranAnim()
    }

    override fun finish() {
        super.finish()
        initTranAnim()
    }

    override fun onResume() {
        super.onResume()
        if (enableUrlRecognizeCheck()) {
            // The delayed block reads the clipboard; if extractUrls finds at least one URL, the
            // whole clipboard text is passed on, not only the URL.
            launchOnMainDelay(DELAY_CHECK_URL_RECOGNIZE) {
                val content = ClipboardMonitor.content
                if (content?.let { extractUrls(it).isNotEmpty() } ?: false) {
                    vm.recognizeUrl(content!!)
                } else {
                    Logger.i(TAG, "[checkUrlRecognize] not valid")
                }
            }
        }
    }

    /**
     * Final, so subclasses cannot change this mapping; every branch returns true. Hide uses
     * cancel, which also fires the dialog's cancel listener, while Dismiss goes through the
     * overridable dismissLoading.
     */
    final override fun onInvoke(func: LoadingState) = when (func) {
        is LoadingState.ShowLoadingState -> {
            showLoading(func.word, func.onCancel)
            true
        }
        is LoadingState.HideLoadingState -> {
            loadingDialog?.cancel()
            loadingDialog = null
            true
        }
        is LoadingState.DismissLoadingState -> {
            dismissLoading()
            true
        }
        is LoadingState.FinishState -> {
            finish()
            true
        }
    }

    protected open fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * A null onCancel becomes a no-op lambda, so the factory always gets a callback.
     */
    private fun showLoading(word: String, onCancel: (() -> Unit)? = null, cancelable: Boolean = true) {
        loadingDialog?.dismiss()
        loadingDialog = RecognizeDialogs.LoadingDialogFactory.create(this, word, onCancel ?: {}, cancelable)
    }

    /**
     * 初始化过渡动画
     */
    private fun initTranAnim() {
        // Values other than 0 and 1 skip the override and leave the system default transition.
        when (tranAnimType) {
            0 -> {
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out)
            }
            1 -> {
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
            }
        }
    }

    open fun startObserve() {
        vm.songResult.observe(this, Observer { song: SongResult? ->
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (song == null) {
                    Logger.i(TAG, "[startObserve] no results for url recognize")
                    return@Observer
                }
                val fragment = RecognizeDialogFragment()
                fragment.arguments = Bundle().apply {
                    // The fragment reads the song from its arguments under the key "song".
                    putSerializable("song", song.song as Serializable)
                }
                fragment.showIn(this)
            }
        })
    }

    /**
     * 在view渲染之前需要进行的界面设置
     * 如过渡动画等
     */
    open fun initBeforeView() {

    }

    /**
     * 渲染view
     */
    abstract fun initView()

    /**
     * view渲染结束
     */
    open fun onViewInit() {

    }
}
