/*
 * Routes in-app jump links to screens and actions. jump picks the given activity, or else the top
 * one, and URL-decodes the link once. It hands http and https links to ActivityLauncher.openUrl
 * and every other link to appJumpInternal. appJumpInternal switches on the URI path alone and
 * reads its arguments from query parameters; unknown paths do nothing. Some routes depend on the
 * activity: /search needs a HomeActivity, /scan and /float_setting need a FragmentActivity, and
 * /radio and /scouter are dropped while a HomeActivity has saved its state.
 */
package com.tencent.qqmusicrecognition.bussiness.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepository
import com.tencent.blackkey.platform.AppContext
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.component.song.definition.SongType
import com.tencent.tme.platform.permission.PermissionManager
import com.tencent.portal.Portal
import com.tencent.qqmusic.innovation.common.util.ToastUtil
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.boot.mm.BootConfigHolder
import com.tencent.qqmusicrecognition.bussiness.boot.mm.InviteChecker
import com.tencent.qqmusicrecognition.bussiness.video.VideoUtils
import com.tencent.qqmusicrecognition.events.ChatRoomEntry
import com.tencent.qqmusicrecognition.events.RoomInviteEvent
import com.tencent.qqmusicrecognition.ext.launchOnMain
import com.tencent.qqmusicrecognition.ext.launchOnMainDelay
import com.tencent.qqmusicrecognition.ext.withIO
import com.tencent.qqmusicrecognition.floatwindow.config.FloatWindowConfig
import com.tencent.qqmusicrecognition.permission.RomPermission
import com.tencent.qqmusicrecognition.util.PlaybackController
import com.tencent.qqmusicrecognition.util.MainThreadHelper
import com.tencent.qqmusicrecognition.extensions.ActivityExtKt
import com.tencent.qqmusicrecognition.extensions.BusExtKt
import com.tencent.qqmusicrecognition.router.ActivityLauncher
import com.tencent.qqmusicrecognition.view.home.HomeActivity
import java.net.URLDecoder
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object AppJumpUtil {
    @JvmStatic
    fun jump(activity: Activity?, url: String) {
        // The routing runs inside launchOnMain's block with JumpErrorHandler passed in, so
        // exceptions thrown while routing go to that handler rather than back to the caller of
        // jump.
        launchOnMain(JumpErrorHandler) {
            val targetActivity = activity ?: ActivityExtKt.topActivity()
            // Decoding happens here only, so links must arrive percent-encoded:
            // "%2Fplay%3FsongId%3D5" becomes "/play?songId=5". A '+' turns into a space, and a
            // malformed escape makes decode throw.
            val decodeUrl = URLDecoder.decode(url, "utf-8")
            Logger.i("AppJumpUtil", "[jump] original url ${url}, decode url ${decodeUrl}")

            if (targetActivity != null) {
                if (decodeUrl.startsWith("http://") || decodeUrl.startsWith("https://")) {
                    ActivityLauncher.openUrl(targetActivity, decodeUrl)
                } else {
                    appJumpInternal(targetActivity, decodeUrl)
                }
            } else {
                Logger.e("AppJumpUtil", "attempt jump, but no activity fond, url=$decodeUrl")
            }
        }
    }

    // Jumps that need a live home page are skipped once its state has been saved
    private fun checkHomeActivityState(activity: Activity): Boolean {
        if (activity is HomeActivity) {
            if (ActivityExtKt.isSavedState(activity)) {
                Log.w("AppJumpUtil", "appJumpInternal: activity has save state")
                return false
            }
        }
        return true
    }

    /**
     * The match on path is exact and ignores scheme and host, so "/play/" or "/Play" hit no branch
     * and nothing happens.
     */
    private suspend fun appJumpInternal(activity: Activity, url: String) {
        Logger.d("AppJumpUtil", "app jump, url: $url, activity = $activity")

        val uri = Uri.parse(url)
        // Uri.parse yields a null path for opaque URIs, so such links are ignored.
        val path = uri.path ?: return
        when (path) {
            "" -> {
                val id = uri.getQueryParameter("")
                id?.let {
                    VideoUtils.playFrom = 8
                    ActivityLauncher.openVideo(activity, it)
                }
            }
            "/listen" -> {
                ActivityLauncher.openTab(activity, 0)
            }
            "/play" -> {
                // songId wins over songid. A non-numeric value makes toLong throw here, before the
                // try below, so that exception leaves this method instead of showing the not-exist
                // toast.
                val id = uri.getQueryParameter("songId")?.toLong()
                    ?: uri.getQueryParameter("songid")?.toLong()
                    ?: return

                // Load the song and start playback before showing the play page
                try {
                    // Any exception from loading or playing is caught below. It shows the
                    // song-not-exist toast, and the play page is not opened.
                    withIO {
                        val single = AppContext.get().getManager(SongInfoRepository::class.java)
                                .loadSong(id, SongType.NORMAL)
                        // Bridges the RxJava Single to a suspend call. Success resumes with the
                        // song, an error resumes by throwing, and cancelling the coroutine
                        // disposes the subscription.
                        val song = suspendCancellableCoroutine<SongInfo> { cont ->
                            val disposable = single.subscribe({ cont.resume(it) }, { cont.resumeWithException(it) })
                            cont.invokeOnCancellation { disposable.dispose() }
                        }
                        // The song is played as a one-item list starting at index 0.
                        Result.success(PlaybackController.play(listOf(song), 0, true))
                    }
                } catch (e: Exception) {
                    ToastUtil.showSongNotExist(android.widget.Toast.LENGTH_SHORT)
                    StringBuilder("").append(id).append("")
                    return
                }
                // Reached only when the load and the play call finished without an exception.
                ActivityLauncher.openPlayPage(activity)
            }
            "/invite" -> {
                // Invite links are ignored when there is no boot config or InviteChecker rejects
                // it.
                val config = BootConfigHolder.getConfig() ?: return
                if (!InviteChecker.isValid(config))
                    return
                val h5Url = config.h5Url
                val code = uri.getQueryParameter("authcode")
                Logger.d("AppJumpUtil", "jump invite, has authcode=${code != null}")
                // Without an authcode the invite link does nothing.
                code?.let {
                    val parsed = Uri.parse(h5Url)
                    val rawQuery = parsed.query
                    // The code is appended to the h5Url's existing encoded query, or becomes the
                    // whole query: query a=1 with code X gives a=1&authcode=X, and no query gives
                    // authcode=X. The code is inserted as given, and an existing authcode is not
                    // replaced.
                    val newUrl = rawQuery?.let {
                        parsed.buildUpon()
                                .encodedQuery("$it&authcode=$code")
                                .build()
                    } ?: kotlin.run {
                        parsed.buildUpon()
                                .encodedQuery("authcode=${code}")
                                .build()
                    }
                    ActivityLauncher.openUrl(activity, newUrl.toString())
                }
            }
            "/search" -> {
                // Only a HomeActivity opens search; other activities make this branch a no-op. If
                // its state is saved, opening is deferred by 100 ms and the state is not checked
                // again.
                val mainActivity = activity as? HomeActivity ?: return
                if (ActivityExtKt.isSavedState(mainActivity).not()) {
                    mainActivity.getSearchHelper().openSearch()
                } else {
                    launchOnMainDelay(100L) {
                        mainActivity.getSearchHelper().openSearch()
                    }
                }
            }
            "/mine" -> {
                ActivityLauncher.openTab(activity, 3)
            }
            "/web" -> {
                val param = uri.getQueryParameter("title")
                val webUrl = uri.getQueryParameter("url")
                webUrl?.let {
                    ActivityLauncher.openUrl(activity, it, title = param)
                }
            }
            "/rank" -> {
                // A present index must be numeric or toInt throws; an absent one means 0.
                // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing home page instead of
                // stacking a new one.
                val rankIndex = uri.getQueryParameter("index")?.toInt() ?: 0
                ActivityLauncher.openPortal(
                        Portal.from(activity).url("portal://qqmusicrecognition/home").param("tab", 2).param("rank_index", rankIndex)
                                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
            }
            "/scan" -> {
                val index = uri.getQueryParameter("index") ?: ""
                // Without a FragmentActivity the scan page does not open.
                val act = activity as? FragmentActivity ?: return
                // The camera scan page (its model resources and camera screen) opens by its portal
                // address, which the scan part registers.
                val bundle = Bundle().apply {
                    // Only index "0" maps to scan type 1; any other value, including a missing
                    // index, maps to 2.
                    putInt("key_scan_type", if (index == "0") 1 else 2)
                }
                ActivityLauncher.openScan(act, bundle)
            }
            "/room" -> {
                ActivityLauncher.openRoom(activity)
            }
            "/link_recognize" -> {
                ActivityLauncher.openLinkRecognize(activity)
            }
            "/room/msg" -> {
                val roomId = uri.getQueryParameter("roomId")
                if (roomId.isNullOrBlank()) {
                    return
                }
                // A null or blank roomId opens nothing. The room is opened first, and the
                // ChatRoomEntry goes out through post2BusSticky only on a later
                // MainThreadHelper.post turn, after openRoom.
                ActivityLauncher.openRoom(activity)
                MainThreadHelper.post(Runnable {
                    BusExtKt.post2BusSticky(ChatRoomEntry(roomId))
                })
            }
            "/room/invite" -> {
                // Same flow as /room/msg, but the id comes from the code parameter and is sent as
                // a RoomInviteEvent.
                val roomId = uri.getQueryParameter("code")
                if (roomId.isNullOrBlank()) {
                    return
                }
                ActivityLauncher.openRoom(activity)
                MainThreadHelper.post(Runnable {
                    BusExtKt.post2BusSticky(RoomInviteEvent(roomId))
                })
            }
            "/radio" -> {
                // A non-numeric radioId throws; a missing one is passed as -1.
                val id = uri.getQueryParameter("radioId")?.toInt()
                if (checkHomeActivityState(activity))
                    ActivityLauncher.openRadio(activity, id ?: -1)
            }
            "/scouter" -> {
                if (checkHomeActivityState(activity))
                    ActivityLauncher.openScouter(activity)
            }
            "/video_partner" -> {
                ActivityLauncher.openVideoPartner(activity)
            }
            "/float_setting" -> {
                // The flag is cleared before the activity check, so it changes even when no
                // permission request follows.
                FloatWindowConfig.setFlag(false)
                val act = activity as? FragmentActivity ?: return
                // The overlay permission outcome is ignored: NoopAction takes completion and
                // NoopConsumer takes errors.
                AppContext.get().getManager(PermissionManager::class.java).request(
                        act,
                        PermissionManager.PermissionGroup(
                                "",
                                RomPermission.SystemOverlay
                        )
                ).subscribe(NoopAction, NoopConsumer)
            }
        }
    }
}
