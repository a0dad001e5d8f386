/*
 * Reports a failure to the user. It reduces the throwable to its root cause and silently logs and
 * drops a root InterceptedException. Otherwise it logs the error and, on the UI thread of the
 * current started activity, shows either a no-network dialog or a general error dialog; with no
 * such activity it shows a toast. The open dialog sits in a single slot, so each call first
 * dismisses the previous one. A debug-only button can swap it for a stack dialog.
 */
package com.tencent.blackkey.frontend.widget

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.tencent.blackkey.backend.frameworks.network.NetworkErrorCodes
import com.tencent.blackkey.backend.frameworks.statistics.navigation.CurrentActivityPlugin
import com.tencent.blackkey.common.frameworks.usecase.intercept.InterceptedException
import com.tencent.blackkey.common.utils.findRootCause
import com.tencent.blackkey.common.utils.kotlin.WeakReferenceDelegate
import com.tencent.blackkey.common.utils.orDefault
import com.tencent.blackkey.frontend.text.bold
import com.tencent.blackkey.frontend.text.commonExplanation
import com.tencent.blackkey.frontend.text.findActivity
import com.tencent.blackkey.frontend.text.runOnUiDelayed
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.network.restrict.exception.NetworkUnavailableException
import com.tencent.blackkey.platform.AppContext
import com.tencent.qqmusiccommon.cgi.response.ResponseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ErrorDialog {

    /**
     * Written after every dialog is created and read only to dismiss the previous one; a null
     * value skips the dismissal through the safe call.
     */
    private var showingDialog by WeakReferenceDelegate<Dialog>()

    /**
     * SimpleDateFormat is not thread-safe, which is why getDetailMessage formats under a lock on
     * this instance.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.getDefault())

    /**
     * 显示错误信息
     *
     * @param title Dialog 的标题
     * @param e 错误信息的根源
     * @param detail 额外信息 会被添加在 e 的 message 前面
     * @param combineErrorMessage true: 会同时显示 detail 和 e
     */
    fun show(title: String, e: Throwable, detail: String = "", combineErrorMessage: Boolean = true) {
        // Any exception from dismissing the old dialog is swallowed, so it cannot stop the new
        // error from being reported.
        try {
            showingDialog?.dismiss()
        } catch (ignored: Exception) {
        }

        val activity = CurrentActivityPlugin.getCurrentStartedActivity()
        val cause = e.findRootCause()
        // The root cause, not the outer throwable, decides both suppression and which dialog is
        // shown.
        if (cause is InterceptedException) {
            Logger.w("ErrorDialog", "error ignored: $title. \ndetail: ${getDetailMessage(e)}")
            return
        }
        Logger.e("ErrorDialog", e, "error displayed: $title. \ndetail: ${getDetailMessage(e)}")

        if (activity != null) {
            activity.runOnUiThread {
                // Assigned inside the UI-thread block, so the slot changes only when a dialog is
                // actually built.
                showingDialog = when (cause) {
                    is NetworkUnavailableException -> showNoNetwork(activity)
                    is ResponseException -> {
                        // A missing code is treated as 0 before the check; a ResponseException
                        // carrying a no-network code gets the same dialog as
                        // NetworkUnavailableException.
                        if (NetworkErrorCodes.isNoNetworkCode(cause.code ?: 0)) {
                            showNoNetwork(activity)
                        } else {
                            showGeneralError(activity, title, combineErrorMessage, detail, cause, e)
                        }
                    }
                    else -> showGeneralError(activity, title, combineErrorMessage, detail, cause, e)
                }
            }

        } else {
            // 没有当前 Activity 时, 弹一个Toast
            runOnUiDelayed(null, 0L) {
                // Text is the title plus detail, or, when detail is empty, the root cause's common
                // explanation, then its message, then empty; e.g. title "Load", empty detail, no
                // explanation and message "timeout" gives "Load: timeout".
                BKToast.show("$title: ${detail.ifEmpty {
                    val errorToDisplay = e.findRootCause()
                    errorToDisplay.commonExplanation() ?: errorToDisplay.message ?: ""
                }}")
            }
        }
    }


    private fun getDetailMessage(e: Throwable): String {
        // Builds the three-line text used in both log calls and in the stack dialog: timestamp,
        // the outer throwable's message and its root cause.
        return "时间：${synchronized(dateFormat) { dateFormat.format(Date()) }}\n" +
                "错误信息：${e.message}\n" +
                "根错误：${e.findRootCause()}"
    }

    private fun showNoNetwork(activity: android.app.Activity): MaterialDialog {
        return MaterialDialog(activity).apply {
            title(text = "没有网络")
            message(text = "请检查网络连接后重试")
            positiveButton(text = "好的".bold())
            show()
        }
    }

    private fun showGeneralError(
            activity: android.app.Activity,
            title: String,
            combineErrorMessage: Boolean,
            detail: String,
            cause: Throwable,
            original: Throwable
    ): MaterialDialog {
        return MaterialDialog(activity).apply {
            title(text = title)

            if (combineErrorMessage) {
                // Detail and explanation are joined by a newline when both are non-empty,
                // otherwise whichever exists is shown; e.g. detail "Save failed" and message "disk
                // full" give "Save failed\ndisk full".
                val explanation = cause.commonExplanation() ?: cause.message ?: ""
                val hasDetail = detail.isNotEmpty()
                val hasExplanation = explanation.isNotEmpty()
                message(text = if (hasDetail || hasExplanation) {
                    if (hasDetail && hasExplanation) "$detail\n$explanation"
                    else if (hasDetail) detail
                    else explanation
                } else {
                    ""
                })
            } else {
                // Detail goes through orDefault with the root cause's explanation, or else its
                // message, as the fallback.
                message(text = detail.orDefault(cause.commonExplanation() ?: cause.message))
            }

            // The extra button shows the original throwable, not the root cause, so the stack
            // dialog keeps the outer message.
            if (AppContext.get().env.debug) {
                neutralButton(text = "更多信息") {
                    // The activity is resolved again from the button's context; if none is found,
                    // nothing opens and the slot keeps the current dialog.
                    it.context.findActivity()?.let { activity ->
                        showingDialog = showStackDialog(activity, title, original)
                    }
                }
            }
            positiveButton(text = "关闭".bold())
            show()
        }
    }

    private fun showStackDialog(activity: android.app.Activity, title: String, e: Throwable): Dialog {
        val detail = getDetailMessage(e)
        return MaterialDialog(activity).apply {
            title(text = "详细信息(调试界面)")
            message(text = "$title\n$detail")
            // The copy to the clipboard runs when the copy button is pressed.
            neutralButton(text = "复制") {
                val clipboard = it.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip label carries the throwable message, while the copied text is the full
                // detail block.
                val clip = ClipData.newPlainText("播放错误：${e.message}", detail)
                clipboard.setPrimaryClip(clip)
            }
            positiveButton(text = "关闭".bold())
            show()
        }
    }
}
