/*
 * A base Activity that fixes the setup order for subclasses and adds shared loading and
 * clipboard-link handling. onCreate sets the screen orientation, runs initBeforeView, inflates
 * layoutResId, styles the status bar, then calls startObserve, initView and onViewInit before
 * applying the transition animation. When enableUrlRecognizeCheck allows it, each resume reads the
 * clipboard after a delay and passes any text containing URLs to the injected TopViewModel. The
 * result comes back through the LiveData observed in startObserve and is shown as a
 * RecognizeDialogFragment.
 */
package com.tencent.qqmusicrecognition.base.view

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.loading.FunctionImpler
import com.tencent.qqmusicrecognition.base.loading.LoadingState
import com.tencent.qqmusicrecognition.bussiness.base.TopViewModel
import com.tencent.qqmusicrecognition.ext.launchOnMainDelay
import com.tencent.qqmusicrecognition.extensions.ContentCodec
import com.tencent.qqmusicrecognition.extensions.DialogFragmentHelper
import com.tencent.qqmusicrecognition.util.ClipBoardHelper
import com.tencent.qqmusicrecognition.view.dialog.Loading
import com.tencent.qqmusicrecognition.view.dialog.RecognizeDialogFragment
import org.koin.android.ext.android.inject

abstract class BaseActivity : AppCompatActivity(),
    FunctionImpler {
    companion object {
        const val DEFAULT_STATUS_ALPHA = 0.2f
        const val DELAY_CHECK_URL_RECOGNIZE = 200L
        const val TAG = "BaseActivity"
    }

    // 是否使用暗黑色字体，使状态栏文字颜色更清晰
    open fun isDarkFont() = darkFont
    private var darkFont: Boolean = true

    // 状态栏背景颜色,为null时不设置
    open fun getStatusBarColor(): Int? = statusBarColor
    private var statusBarColor: Int? = null

    // 界面入场/出场动画，默认为右侧滑动
    // 0：上下滑动；1：右侧滑动
    open fun getTranAnimType(): Int = tranAnimType
    private var tranAnimType: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Orientation stays unspecified only when the SDK version equals O; every other version is
        // locked to portrait.
        requestedOrientation =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            else
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        initBeforeView()
        setContentView(layoutResId())

        // 设置状态栏属性
        val color = getStatusBarColor()
        ImmersionBar.with(this).apply {
            statusBarDarkFont(isDarkFont(), DEFAULT_STATUS_ALPHA)
            // A null color from getStatusBarColor leaves the status bar background untouched, but
            // the dark-font setting is always applied.
            color?.let { statusBarColor(it) }
            init()
        }

        startObserve() // liveData订阅
        initView()
        onViewInit()
        initTranAnim()
    }

    override fun finish() {
        super.finish()

        // Calling the transition override after super.finish makes the exit use the same animation
        // type as the entry.
        initTranAnim()
    }

    override fun onResume() {
        super.onResume()

        if (enableUrlRecognizeCheck()) {
            launchOnMainDelay(DELAY_CHECK_URL_RECOGNIZE) {
                val content = ClipBoardHelper.getContent()
                // The check passes only when the clipboard content is non-null and ContentCodec
                // finds at least one URL in it. Null or URL-free text is logged and skipped.
                if (content?.let { ContentCodec.findUrls(it).isNotEmpty() } != true) {
                    Logger.i(TAG, "[checkUrlRecognize] not valid")
                    return@launchOnMainDelay
                }
                // The check above ensures content is non-null here.
                vm.recognizeUrl(content!!)
            }
        }
    }

    /**
     * Both handled branches return true.
     */
    override fun onInvoke(func: LoadingState) = when (func) {
        is LoadingState.LoadingWithMessage -> { // 显示hold住Activity界面的加载dialog
            showLoading(func.message, func.onCancel)
            true
        }
        is LoadingState.IdleState -> { // 关闭hold住Activity界面的加载dialog
            dismissLoading()
            true
        }
    }

    protected var loadingDialog: Dialog? = null

    /**
     * 布局文件id
     */
    abstract fun layoutResId(): Int

    /**
     * View初始化
     */
    abstract fun initView()

    open fun initBeforeView() {}

    open fun onViewInit() {}

    open fun enableUrlRecognizeCheck() = true

    open fun startObserve() {
        vm.urlRecognizeResult.observe(this, Observer { result ->
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (result == null) {
                    Logger.i(TAG, "[startObserve] no results for url recognize")
                    return@Observer
                }
                val recognized = result.song
                val fragment = RecognizeDialogFragment()
                fragment.arguments = Bundle().apply {
                    putSerializable("song", recognized)
                }
                DialogFragmentHelper.safeShow(fragment, this@BaseActivity)
            }
        })
    }

    protected open fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    protected open fun showLoading(word: String, onCancel: (() -> Unit)? = null, cancelable: Boolean = true) {
        // Any existing dialog is dismissed first so that loadingDialog holds at most one shown
        // dialog.
        loadingDialog?.dismiss()
        // A null onCancel is replaced with an empty lambda because Loading.show takes a non-null
        // callback here.
        loadingDialog = Loading.Companion.show(this, word, onCancel ?: {}, cancelable)
    }

    /**
     * 界面的载入/载出动画（目前只支持上下滑动和左右滑动）
     */
    private fun initTranAnim() {
        // Only the values 0 and 1 are handled; any other value leaves the system default
        // transition.
        when (getTranAnimType()) {
            0 -> overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out)
            1 -> overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
        }
    }

    /**
     * Koin resolves vm lazily on first access, which happens in startObserve during onCreate.
     */
    private val vm: TopViewModel by inject()
}
