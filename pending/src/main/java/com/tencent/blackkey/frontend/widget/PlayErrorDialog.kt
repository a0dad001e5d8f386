/*
 * Turns a playback error into something the user sees: a song dialog, a plain dialog, an
 * ErrorDialog or a toast. show logs the error, drops cancellations and finds a URI in the info or
 * the exception. For song-host URIs it loads the SongInfo and builds a block-aware message on the
 * main thread; any other URI, or a failed load, goes to showDefault. buildErrorMessage maps known
 * exception types to text, and isNoPlayPermission picks the message path. In debug builds the song
 * dialog has a button that reaches showStackDialog through PlayMediaDialogHandler.
 */
package com.tencent.blackkey.frontend.widget

import android.app.Activity
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog
import com.tencent.blackkey.backend.frameworks.media.error.MediaUriException
import com.tencent.blackkey.backend.frameworks.media.uri.MediaField
import com.tencent.blackkey.backend.frameworks.media.uri.MediaUriConfig
import com.tencent.blackkey.backend.frameworks.network.NetworkErrorCodes
import com.tencent.blackkey.backend.frameworks.file.crypto.LocalFileChecker
import com.tencent.blackkey.backend.frameworks.streaming.audio.url.PlayPermissionException
import com.tencent.blackkey.backend.frameworks.playback.core.player.PlayerErrorException
import com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepository
import com.tencent.blackkey.backend.frameworks.statistics.navigation.CurrentActivityPlugin
import com.tencent.blackkey.backend.usecases.songswitch.SongAction
import com.tencent.blackkey.backend.usecases.songswitch.config.SongBlockMessageManager
import com.tencent.blackkey.backend.usecases.songswitch.exception.SwitchBlockException
import com.tencent.blackkey.common.exception.HandledFilter
import com.tencent.blackkey.common.utils.ExceptionUtils
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.exception.CancelledException
import com.tencent.blackkey.frontend.text.bold
import com.tencent.blackkey.frontend.text.commonExplanation
import com.tencent.blackkey.frontend.text.resolveString
import com.tencent.blackkey.frontend.text.runOnUiDelayed
import com.tencent.blackkey.media.file.error.HttpReadException
import com.tencent.blackkey.media.file.error.MediaSourceException
import com.tencent.blackkey.platform.AppContext
import com.tencent.blackkey.platform.R
import com.tencent.component.song.SongInfo
import com.tencent.component.song.definition.SongQuality
import io.reactivex.android.schedulers.AndroidSchedulers
import dordara.paradox.data.entity.PlayMediaInfo
import java.text.SimpleDateFormat
import java.util.Date

object PlayErrorDialog {
    private const val TAG = "PlayErrorDialog"

    @JvmStatic
    fun show(info: PlayMediaInfo?, throwable: Throwable) {
        // 把异常记录到日志中
        Logger.error(TAG, throwable, "play error happened. $info")
        // The cause found with HandledFilter is used only for the cancellation check; every later
        // step uses mayThrowable, taken from getCause without the filter.
        val e = ExceptionUtils.getCause(throwable, HandledFilter)

        if (e is CancelledException) {
            // 被 cancel 时，不需要显示
            return
        }

        // The info's URI wins, and only when it is missing is the URI parsed from the exception's
        // uriString; any other exception type leaves it null, which sends the flow to showDefault.
        val uri = info?.uri ?: when (throwable) {
            is MediaUriException -> {
                Uri.parse(throwable.uriString)
            }
            is MediaSourceException -> {
                Uri.parse(throwable.uriString)
            }
            else -> null
        }

        val mayThrowable = ExceptionUtils.getCause(throwable)
        // Only song-host URIs go through the SongInfo lookup, because the block message and the
        // dialog title need the song.
        if (uri != null && uri.host == MediaUriConfig.songHost()) {
            val config = AppContext.get().getManager(SongInfoRepository::class.java)
            // Observed on the main thread because both callbacks show a dialog or a toast.
            config.loadByKey(MediaUriConfig.keyFromUri(uri))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Looked up inside the callback, after the asynchronous load, so it reflects
                    // whichever activity is started at that moment.
                    val activity = CurrentActivityPlugin.getCurrentStartedActivity()
                    val message = if (isNoPlayPermission(mayThrowable)) {
                        // A missing, non-numeric or unknown quality becomes SongQuality.NULL; for
                        // example "abc" fails toIntOrNull and falls through to NULL.
                        val q = uri.getQueryParameter(MediaField.quality.name)?.toIntOrNull()?.let { SongQuality.of(it) ?: SongQuality.NULL } ?: SongQuality.NULL
                        val manager = AppContext.get().getManager(SongBlockMessageManager::class.java)
                        val isLocalFile = it.filePath().isNotEmpty() && LocalFileChecker.isValid(it.filePath())
                        // 空白的提示不使用，改用屏蔽码对应的提示
                        manager.getAlertWindow(it, SongAction.PLAY, q, isLocalFile)?.desc?.run {
                            // Fallback order is the alert window text, then the block-code
                            // message, then the exception's localizedMessage, then
                            // buildErrorMessage.
                            takeUnless { isNullOrBlank() }
                        } ?: manager.getBlockMessage(it.blockCode(), SongAction.PLAY)
                            ?: mayThrowable.localizedMessage
                            ?: "" + buildErrorMessage(mayThrowable)
                    } else {
                        buildErrorMessage(mayThrowable)
                    }

                    // A dialog needs a started activity, so without one the same message is shown
                    // as a toast.
                    if (activity != null) {
                        showGeneralDialog(it, message, uri, activity, mayThrowable)
                    } else {
                        BKToast.show(message)
                    }
                }, {
                    // A failed song load is handled the same way as a non-song URI.
                    showDefault(uri, mayThrowable, throwable)
                })
        } else {
            // The non-song path also goes through runOnUiDelayed, with no delay, before showing
            // anything.
            runOnUiDelayed(null, 0L) {
                showDefault(uri, mayThrowable, throwable)
            }
        }
    }

    /**
     * Titles the dialog with the song name and shows the prepared message.
     */
    private fun showGeneralDialog(config: SongInfo, message: String, uri: Uri?, activity: Activity, mayThrowable: Throwable) {
        MaterialDialog(activity).apply {
            title(text = config.name())
            message(text = message)

            if (AppContext.from(activity).env.debug) {
                // The debug-only button passes the URI, song and error to PlayMediaDialogHandler,
                // which opens showStackDialog.
                neutralButton(text = "", click = PlayMediaDialogHandler(activity, uri, config, mayThrowable))
            }

            negativeButton(text = "".bold)
            show()
        }
    }

    /**
     * 根据 throw 的类型给出不同的错误内容，如果 throwable 不是预定义的异常类型，就返回其 commonExplanation 或 localizedMessage。
     */
    private fun buildErrorMessage(e: Throwable): String {
        // Branches are checked in order, and any type not listed gets its commonExplanation or,
        // failing that, its localizedMessage.
        return when {
            e is HttpReadException -> {
                "${e.statusCode}:${e.resultState})"
            }
            e is PlayPermissionException -> {
                val code = e.code

                // Code 104003 has fixed text, and codes that NetworkErrorCodes.isNetworkError
                // accepts get the network_broken string; the code is then appended, so 104003
                // gives "没有播放权限(104003)".
                val text = when (code) {
                    26 -> ""
                    104003 -> "没有播放权限"
                    else -> {
                        if (NetworkErrorCodes.isNetworkError(code)) {
                            // system network err
                            resolveString(R.string.network_broken, null)
                        } else {
                            ""
                        }
                    }
                }

                "$text($code)"
            }
            e is PlayerErrorException -> {
                // extra 66 gets a fixed hint to restart the phone; any other value shows what,
                // extra and detail joined by colons.
                if (e.extra == 66) {
                    "播放错误：系统资源紧张，可重启手机后重试播放"
                } else {
                    "${e.what}:${e.extra}:${e.detail})"
                }
            }
            else -> {
                val description = e.commonExplanation
                if (description != null) {
                    // 我们已经识别异常原因，对其进行包装，给用户输出有效的错误提示
                    description
                } else {
                    // 目前还不能分析的异常，输出原文
                    e.localizedMessage.orEmpty()
                }
            }
        }
    }

    /**
     * MediaSourceException and SwitchBlockException always count here, but PlayPermissionException
     * only with code 104003, so other permission codes get buildErrorMessage text in show.
     */
    private fun isNoPlayPermission(throwable: Throwable): Boolean {
        return when (throwable) {
            is MediaSourceException -> true
            is SwitchBlockException -> true
            is PlayPermissionException -> throwable.code == 104003
            else -> false
        }
    }

    private fun showDefault(uri: Uri?, mayThrowable: Throwable, throwable: Throwable) {
        val activity = CurrentActivityPlugin.getCurrentStartedActivity()
        if (activity != null) {
            // The URI is reduced to an identifier: "" with no URI, the full string for a foreign
            // scheme, vid_fileId for the video host and id_type for the song host. For example,
            // id=12&type=1 gives "12_1", and a missing parameter appears as "null".
            val uriString = when {
                uri == null -> ""
                uri.scheme != MediaUriConfig.schema -> uri.toString()
                uri.host == MediaUriConfig.vidHost() -> {
                    uri.getQueryParameter(MediaField.vid.name) + "_" + uri.getQueryParameter(MediaField.fileId.name)
                }
                uri.host == MediaUriConfig.songHost() -> {
                    uri.getQueryParameter(MediaField.id.name) + "_" + uri.getQueryParameter(MediaField.type.name)
                }
                else -> {
                    "unknown host"
                }
            }

            val message = buildErrorMessage(mayThrowable)
            // HttpReadException gets a simple dialog and PlayPermissionException a toast;
            // everything else goes to ErrorDialog with the original throwable and the URI
            // identifier.
            if (mayThrowable is HttpReadException) {
                MaterialDialog(activity).apply {
                    title(text = "")
                    message(text = message)
                    negativeButton(text = "".bold)
                    show()
                }
            } else if (mayThrowable is PlayPermissionException) {
                BKToast.show(message)
            } else {
                if (uriString.isNotEmpty()) {
                    ErrorDialog.show("", throwable, uriString)
                } else {
                    ErrorDialog.show("", throwable, "")
                }
            }
        } else {
            // Without a started activity, only the built message is shown, as a toast.
            val description = buildErrorMessage(mayThrowable)
            BKToast.show(description)
        }
    }

    /**
     * Returns silently when no activity is started; otherwise it shows the URI, song, current
     * time, error message and root cause together.
     */
    internal fun showStackDialog(uri: Uri?, song: SongInfo, mayThrowable: Throwable) {
        val activity = CurrentActivityPlugin.getCurrentStartedActivity() ?: return
        // The timestamp uses a new SimpleDateFormat with the default locale on each call.
        val copied = "" + uri + "" +
                song + "" +
                SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(Date()) + "" +
                mayThrowable.message + "" +
                ExceptionUtils.getCause(mayThrowable)

        MaterialDialog(activity).apply {
            title(text = "详细信息(调试界面)")

            message(text = copied)
            // The same text shown in the dialog is what StackDialogCopier puts on the clipboard.
            neutralButton(text = "", click = StackDialogCopier(copied = copied, throwable = mayThrowable))

            negativeButton(text = "".bold)
            show()
        }
    }
}
