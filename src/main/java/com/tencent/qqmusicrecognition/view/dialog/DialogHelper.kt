package com.tencent.qqmusicrecognition.view.dialog

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.base.InitHelp
import com.tencent.qqmusicrecognition.events.DefaultEventBus
import com.tencent.qqmusicrecognition.events.PrivacyAcceptedMessage

object DialogHelper {
    private const val TAG = "DialogHelper"

    /**
     * The privacy dialog of the first launch. Agreeing stores the consent and posts
     * [PrivacyAcceptedMessage]; disagreeing closes the activity. Back and outside taps do nothing.
     */
    @JvmStatic
    fun show(activity: AppCompatActivity) {
        if (activity.isFinishing) {
            return
        }
        Logger.i(TAG, "[show] privacy dialog")
        MaterialDialog(activity).show {
            cancelable(false)
            cancelOnTouchOutside(false)
            title(R.string.privacy_dialog_title)
            message(R.string.privacy_dialog_message)
            positiveButton(R.string.privacy_dialog_agree) {
                InitHelp.setPrivacyAccepted()
                DefaultEventBus.post(PrivacyAcceptedMessage())
            }
            negativeButton(R.string.privacy_dialog_disagree) {
                activity.finish()
            }
            // the theme's primary colour is white, which the buttons would otherwise take
            getActionButton(WhichButton.POSITIVE).updateTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
            getActionButton(WhichButton.NEGATIVE).updateTextColor(ContextCompat.getColor(activity, R.color.discovery_title_unselected))
        }
    }

    /** A message dialog: [title] (none when null) and [message] with one button that closes it. */
    @JvmStatic
    fun showMessageDialog(activity: AppCompatActivity, title: Int?, message: Int) {
        if (activity.isFinishing) {
            return
        }
        MaterialDialog(activity).show {
            title?.let { title(it) }
            message(message)
            positiveButton(android.R.string.ok)
        }
    }

    /**
     * A confirm dialog with [content] and one [positiveButton]; [onPositiveClicked] runs when it is
     * pressed. [tag] names the dialog in the log.
     */
    fun show(
        activity: AppCompatActivity,
        tag: String,
        content: String,
        positiveButton: String,
        onPositiveClicked: () -> Unit
    ) {
        if (activity.isFinishing) {
            return
        }
        Logger.i(TAG, "[show] $tag")
        MaterialDialog(activity).show {
            message(text = content)
            positiveButton(text = positiveButton) { onPositiveClicked() }
        }
    }

    /**
     * A confirm dialog with [message], a [positiveText] button that runs [positiveLambda] and a
     * [negativeText] button that only closes it. [tag] names the dialog in the log.
     */
    fun showConfirmDialog(
        activity: FragmentActivity,
        tag: String,
        message: String,
        positiveText: String,
        negativeText: String,
        positiveLambda: () -> Unit
    ) {
        if (activity.isFinishing) {
            return
        }
        Logger.i(TAG, "[showConfirmDialog] $tag")
        MaterialDialog(activity).show {
            message(text = message)
            positiveButton(text = positiveText) { positiveLambda() }
            negativeButton(text = negativeText)
        }
    }

    /** Whether a dialog [tag]ged so may show over [activity]: it is not finishing and shows none under that tag. */
    @JvmStatic
    fun canShow(activity: FragmentActivity, tag: String): Boolean =
        !activity.isFinishing && activity.supportFragmentManager.findFragmentByTag(tag) == null
    /** Asks the user to sign in first; [onLogin] runs when they agree. */
    @JvmStatic
    fun showLoginDialog(activity: AppCompatActivity, onLogin: () -> Unit) {
        show(activity, "login", activity.getString(R.string.do_after_login),
            activity.getString(R.string.player_login), onLogin)
    }

    /** Tells the user that the download goes on in the browser. */
    @JvmStatic
    fun showDownloadDialog(activity: AppCompatActivity) {
        show(activity, "download", activity.getString(R.string.message_download_in_web),
            activity.getString(R.string.title_download_dialog)) {}
    }
}
