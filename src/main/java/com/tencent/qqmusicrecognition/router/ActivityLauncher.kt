package com.tencent.qqmusicrecognition.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tencent.qqmusicrecognition.bussiness.scanmv.goScanCameraActivity
import com.tencent.qqmusicrecognition.extensions.ToastKt
import com.tencent.blackkey.backend.frameworks.aisee.AiseeApiManager
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt
import com.tencent.component.song.SongInfo
import com.tencent.portal.Portal
import com.tencent.qqmusicrecognition.bussiness.login.LoginResult
import io.reactivex.Observable
import com.tencent.qqmusicrecognition.bussiness.login.LoginActivity
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.radio.DefaultRadioFragment
import com.tencent.qqmusicrecognition.bussiness.webview.handler.H5ShareInfo
import com.tencent.qqmusicrecognition.extensions.ActivityExtKt
import com.tencent.qqmusicrecognition.view.home.HomeActivity
import kotlin.reflect.KClass

/**
 * Opens the app's pages, through the portal router by their portal:// addresses. A page joins
 * here with its screen.
 */
object ActivityLauncher {
    private const val URL_HOME = "portal://qqmusicrecognition/home"
    private const val URL_WEB = "portal://qqmusicrecognition/web"
    private const val URL_VIDEO = "portal://qqmusicrecognition/video_player"
    private const val URL_PLAY = "portal://qqmusicrecognition/play"
    private const val URL_LOGIN = "portal://qqmusicrecognition/login"
    private const val URL_RECOGNIZE_RESULT = "portal://qqmusicrecognition/recognize_result"
    private const val URL_LINK_RECOGNIZE = "portal://qqmusicrecognition/cloud_recognize"
    private const val URL_VIDEO_PARTNER = "portal://qqmusicrecognition/settings/video_partner"
    private const val URL_RADIO = "portal://qqmusicrecognition/radio"
    private const val URL_SCOUTER = "portal://qqmusicrecognition/scouter"
    private const val URL_SINGER_DETAIL = "portal://qqmusicrecognition/singer_detail"
    private const val URL_SCAN = "portal://qqmusicrecognition/scan"
    private const val URL_SHARE = "portal://qqmusicrecognition/action/share"
    private const val URL_PLAYER_MORE = "portal://qqmusicrecognition/action/player/more"

    /** The rooms (listen together) tab of the home screen. */
    private const val TAB_ROOM = 1

    /** Runs a portal request built by the caller. */
    @JvmStatic
    fun openPortal(builder: Portal.Builder) {
        builder.go()
    }

    /** Opens the login page. */
    @JvmStatic
    fun openLoginPage(activity: Activity) {
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }

    /** Brings the home screen to the front on the tab at [index]. */
    @JvmStatic
    fun openTab(activity: Activity, index: Int) {
        openPortal(
            Portal.from(activity).url(URL_HOME).param(HomeActivity.KEY_TAB, index)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
    }

    /** Opens the help and feedback screens, through the app's feedback manager. */
    @JvmStatic
    fun launchHelpAndFeedback(context: Context) {
        ContextUtilKt.modularContext(context).getManager(AiseeApiManager::class.java)
            .launchHelpAndFeedback(context)
    }

    /** Opens a web page in the app's web view, with [title] over it when given. */
    @JvmStatic
    @JvmOverloads
    fun openUrl(context: Context, url: String, title: String? = null) {
        val builder = Portal.from(context).url(URL_WEB).putString("ARG_URL", url)
        title?.let { builder.putString("ARG_TITLE", it) }
        openPortal(builder)
    }

    /** Opens the video player on the video [vid]. */
    @JvmStatic
    fun openVideo(context: Context, vid: String) {
        openPortal(Portal.from(context).url(URL_VIDEO).putString("key_video_id", vid))
    }

    /** Opens the play page of what is playing. */
    @JvmStatic
    fun openPlayPage(context: Context) {
        openPortal(Portal.from(context).url(URL_PLAY))
    }

    /** Opens the share sheet on [song] (share content type 1, a song). */
    @JvmStatic
    fun share(activity: Activity, song: SongInfo?) {
        song ?: return
        openPortal(Portal.from(activity).url(URL_SHARE).putInt("ARG_SHARE_CONTENT_TYPE", 1)
            .putSerializable("ARG_SHARE_DATA", song))
    }

    /** Opens the play page's more sheet on [song]. */
    @JvmStatic
    fun showMore(activity: Activity, song: SongInfo?) {
        song ?: return
        openPortal(Portal.from(activity).url(URL_PLAYER_MORE).putLong("song_id", song.id)
            .putString("song_mid", song.mid))
    }

    /** Opens the login page; its answer tells whether the user signed in. */
    @JvmStatic
    fun login(activity: Activity): Observable<LoginResult> =
        Portal.from(activity).url(URL_LOGIN).launch().map(ToLoginResult)

    /**
     * Opens the whole [song] in the full music app (a VIEW intent on its play-song-list link,
     * the song named by its mid).
     */
    @JvmStatic
    fun openFullSong(activity: Activity, song: SongInfo) {
        val link = "qqmusic://qq.com/media/playSonglist?p={\"song\":[{\"type\":\"0\",\"songmid\":\"" +
            song.mid + "\"}],\"action\":\"play\"}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    /**
     * Shows the recognition's result page (the results wait in the memory cache): over the home
     * tabs through the home bridge, else in an activity of its own.
     */
    @JvmStatic
    fun openRecognizeResult(activity: Activity) {
        if (activity is HomeActivity) {
            activity.getHomeBridge().showResult()
        } else {
            launchTransparentResult(activity)
        }
    }

    /** Opens the recognition's result page in an activity of its own (for hosts without the home bridge). */
    @JvmStatic
    fun launchTransparentResult(activity: Activity) {
        openPortal(Portal.from(activity).url(URL_RECOGNIZE_RESULT))
    }

    /** Brings the home screen to the front on the rooms tab. */
    @JvmStatic
    fun openRoom(activity: Activity) {
        openTab(activity, TAB_ROOM)
    }

    /** Lets the user pick a media file ([mimeType] 2: a video); the pick comes back to [requestCode]. */
    @JvmStatic
    @JvmOverloads
    fun openMediaPicker(activity: Activity, mimeType: Int, requestCode: Int = 188) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType(if (mimeType == 2) "video/*" else "*/*")
        activity.startActivityForResult(intent, requestCode)
    }

    /** Opens the recognition of a song from a video link. */
    @JvmStatic
    fun openLinkRecognize(context: Context) {
        openPortal(Portal.from(context).url(URL_LINK_RECOGNIZE))
    }

    /** Opens the radio [id] (-1: the default one). */
    @JvmStatic
    fun openRadio(context: Context, id: Int) {
        val home = context as? HomeActivity
        if (home == null) {
            openPortal(Portal.from(context).url(URL_RADIO).putInt("radio_id", id))
            return
        }
        // The radio page shows over the home tabs, as the home bridge's radio status says.
        home.supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, DefaultRadioFragment.newInstance(id), "TAG_RADIO$id")
            .commitAllowingStateLoss()
        home.getHomeBridge().showRadio(id)
    }

    /** Opens the scout page. */
    @JvmStatic
    fun openScouter(context: Context) {
        openPortal(Portal.from(context).url(URL_SCOUTER))
    }

    /**
     * Opens the musician's page of [song]'s singer (the page reads the singer's name under
     * KEY_SONG_NAME); nothing without a song.
     */
    @JvmStatic
    fun openSingerDetail(context: Context, song: SongInfo?) {
        song ?: return
        openPortal(Portal.from(context).url(URL_SINGER_DETAIL).putLong("KEY_SINGER_ID", song.singerId)
            .putString("KEY_SINGER_MID", song.singerMid).putString("KEY_SONG_NAME", song.singerName))
    }

    /** Shows [fragment] (with its arguments) as a page of its own. */
    @JvmStatic
    fun startFragment(context: Context, fragment: Fragment) {
        context.startActivity(Intent(context, FragmentHostActivity::class.java)
            .putExtra(FragmentHostActivity.KEY_FRAGMENT, fragment.javaClass.name)
            .putExtra(FragmentHostActivity.KEY_ARGUMENTS, fragment.arguments))
    }

    /** Opens the list of the video partners. */
    @JvmStatic
    fun openVideoPartner(context: Context) {
        openPortal(Portal.from(context).url(URL_VIDEO_PARTNER))
    }

    /**
     * Opens the camera scan page; [extras] carry its key_scan_type. From an activity the camera and
     * microphone permissions are asked first (a refusal shows the scan's message).
     */
    @JvmStatic
    fun openScan(context: Context, extras: Bundle) {
        if (context is FragmentActivity) {
            goScanCameraActivity(context, extras)
        } else {
            openPortal(Portal.from(context).url(URL_SCAN).putExtras(extras))
        }
    }

    /** Lets the user pick a local video (type 2), picture (type 1) or either (0); the result comes to [fragment] as request 188. */
    @JvmStatic
    @JvmOverloads
    fun openLocalSelector(fragment: Fragment, type: Int, maxCount: Int = 1) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            this.type = when (type) { 2 -> "video/*"; 1 -> "image/*"; else -> "*/*" }
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1)
        }
        fragment.startActivityForResult(intent, 188)
    }

    /** Opens the partner music app; without it, asks the user to install it first. */
    @JvmStatic
    fun openQQMusic(context: Context) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("qqmusic://")))
        } catch (e: Exception) {
            ToastKt.longToast(context.getString(R.string.install_qqmusic_first))
        }
    }

    /**
     * Lays the activity out under a shown status bar again (the home bridge calls it before it
     * shows the result page over the tabs).
     */
    @JvmStatic
    fun resetStatusBar(activity: Activity) {
        if (ActivityExtKt.isSafeFinishing(activity)) return
        ActivityExtKt.setFullscreen(activity, true, false)
    }

    /**
     * Shows [fragment] in the activity's [containerId] on the back stack (or shows the one already
     * there), with the transition of [animType] (0: push down, 1: push right).
     */
    @JvmStatic
    fun <T : Fragment> addFragment(activity: AppCompatActivity, cls: KClass<T>, containerId: Int,
                    animType: Int, fragment: T) {
        ActivityExtKt.addOrShowFragment(activity, containerId, cls, animType, fragment)
    }

    /**
     * Opens the share sheet on what a web page asked to share (the sheet's content type 6, a web
     * link, read from ARG_SHARE_WEB_LINK; [info]'s own type goes into the share report).
     */
    @JvmStatic
    fun launch(context: Context, info: H5ShareInfo) {
        openPortal(Portal.from(context).url(URL_SHARE)
            .putInt("ARG_SHARE_CONTENT_TYPE", 6).putSerializable("ARG_SHARE_WEB_LINK", info))
    }
}
