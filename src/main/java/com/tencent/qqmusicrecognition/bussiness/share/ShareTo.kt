/*
 * Turns a request to share a web page, song, video, radio item or proxied item into share data,
 * asks for storage permission, then hands the data to ShareHub. Each Request subclass builds a
 * Report at construction and supplies title, description, page URL and thumbnail; the base class
 * derives content from title. execute sends every request through ensurePermission, which runs the
 * permission Completable first and only then subscribes to the ShareHub share, mapping its result
 * to an empty Response. Weibo shares are wrapped in Maybe.create, so the chain is built only when
 * the caller subscribes.
 */
package com.tencent.qqmusicrecognition.bussiness.share

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.tencent.blackkey.backend.frameworks.share.IShareData
import com.tencent.blackkey.backend.frameworks.share.MediaType
import com.tencent.blackkey.backend.frameworks.share.ShareHub
import com.tencent.blackkey.backend.frameworks.share.entity.ShareDestination
import com.tencent.blackkey.backend.frameworks.share.entity.ShareSongFromInfo
import com.tencent.blackkey.backend.frameworks.share.statistics.Report
import com.tencent.blackkey.backend.frameworks.statistics.entity.BigId
import com.tencent.blackkey.common.frameworks.usecase.MaybeUseCase
import com.tencent.blackkey.common.frameworks.usecase.RequestValue
import com.tencent.blackkey.common.frameworks.usecase.ResponseValue
import com.tencent.blackkey.frontend.text.SongInfoPrinter
import com.tencent.blackkey.platform.AppContext
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.bussiness.favorite.VideoDetail
import com.tencent.qqmusicrecognition.bussiness.radio.RadioSongInfo
import com.tencent.qqmusicrecognition.bussiness.webview.handler.H5ShareInfo
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils
import com.tencent.tme.platform.permission.PermissionManager
import io.reactivex.Completable
import io.reactivex.Maybe
import java.util.LinkedHashMap

/**
 * Use case whose success value carries no data; it only signals that ShareHub emitted a result.
 */
class ShareTo : MaybeUseCase<ShareTo.Request, ShareTo.Response>() {
    /**
     * Base for all share requests: holds the activity, destination, media type, source info and
     * report, while subclasses provide the displayed fields.
     */
    sealed class Request(
        val activity: Activity,
        override val destination: ShareDestination,
        override val mediaType: MediaType,
        val from: ShareSongFromInfo,
        override val report: Report
    ) : RequestValue,
        IShareData {

        /**
         * None of the subclasses here override this, so every request shares without a stream URL.
         */
        override val streamingUrl: String? = null

        /**
         * Getter, so it reads title on each access: for Weibo the title gets a fixed suffix
         * appended, and other destinations get the title unchanged.
         */
        override val content: String
            get() = if (destination == ShareDestination.Weibo) "$title @2131886149" else title

        /**
         * Identity transform, so thumbnails are shared as loaded; no subclass here overrides it.
         */
        override fun bitmapTransform(input: Bitmap): Bitmap {
            return input
        }

        /**
         * Built from an H5ShareInfo, where any null field becomes an empty string; the report type
         * is the H5 type parsed with toInt (-1 when null, NumberFormatException when not numeric)
         * and carries action=1.
         */
        class WebUrlRequest(
            activity: Activity, destination: ShareDestination,
            from: ShareSongFromInfo, h5ShareInfo: H5ShareInfo
        ) :
            Request(
                activity = activity,
                destination = destination,
                mediaType = MediaType.WebPage,
                from = from,
                report = Report(
                    BigId(
                        h5ShareInfo.url ?: "",
                        "",
                        "",
                        "weblink"
                    ),
                    h5ShareInfo.type?.toInt() ?: -1,
                    from,
                    LinkedHashMap<String, String>().apply { put("action", "1") }
                )
            ) {
            // Captured once at construction, so later changes to the H5ShareInfo are not
            // reflected.
            override val title: String = h5ShareInfo.title ?: ""
            override val description: String = h5ShareInfo.desc ?: ""
            override val webPageUrl: String = h5ShareInfo.url ?: ""
            override val thumbnail: String = h5ShareInfo.imgUrl ?: ""
        }

        /**
         * Reports with kind "song" and type 1, keyed by mid (empty when null), numeric id and song
         * type value.
         */
        class SongRequest(
            activity: Activity,
            destination: ShareDestination,
            shareInfo: ShareSongFromInfo,
            val songInfo: SongInfo,
            private val extras: Bundle?
        ) : Request(
            activity = activity,
            destination = destination,
            mediaType = MediaType.WebPage,
            from = shareInfo,
            report = Report(
                BigId(
                    songInfo.mid ?: "",
                    songInfo.id.toString(),
                    songInfo.type.value.toString(),
                    "song"
                ),
                1,
                shareInfo
            )
        ) {

            /**
             * Rebuilt on every read from the song, its source info and the destination's source
             * string.
             */
            override val webPageUrl: String
                get() = ShareUrlMaker.buildShareSongUrl(songInfo, from, destination.toSourceString())

            override val thumbnail: String
                get() {
                    // Falls back to the ARG_SHARE_DATA_EXTRA_PIC extra when the cover URL is null
                    // or empty, and to an empty string when extras is null.
                    val url = CoverUtils.getSongPicture(songInfo, CoverUtils.PictureSize.PIC_SIZE_NORMAL)
                    return if (url.isNullOrEmpty()) {
                        extras?.getString(
                            ARG_SHARE_DATA_EXTRA_PIC,
                            ""
                        ) ?: ""
                    } else url
                }

            /**
             * Example with singer A and song B: Weibo gives "A《B》", WeChat Moments gives "B - A"
             * with all singers joined, and other destinations give "B" or "" when the name is
             * null.
             */
            override val title: String
                get() = when (destination) {
                    ShareDestination.Weibo -> "${SongInfoPrinter.printSinger(songInfo)}《${songInfo.name()}》"
                    ShareDestination.WechatMoment -> "${songInfo.name()} - ${SongInfoPrinter.joinSingers(songInfo.singers)}"
                    else -> songInfo.name() ?: ""
                }

            /**
             * Lists singers only; the song name is carried by the title.
             */
            override val description: String
                get() = SongInfoPrinter.joinSingers(songInfo.singers)

        }

        // 视频播放分享
        class VideoRequest(
            activity: Activity,
            destination: ShareDestination,
            shareInfo: ShareSongFromInfo,
            private val extras: Bundle?,
            videoDetail: VideoDetail
        ) : Request(
            activity = activity,
            destination = destination,
            mediaType = MediaType.WebPage,
            from = shareInfo,
            report = Report(
                BigId(
                    videoDetail.vid,
                    "",
                    "",
                    "mv"
                ),
                4,
                shareInfo
            )
        ) {

            /**
             * All four fields are fixed from the VideoDetail at construction; the report uses its
             * vid with kind "mv" and type 4.
             */
            override val title: String = videoDetail.name
            override val description: String = videoDetail.desc
            override val webPageUrl: String = ShareUrlMaker.buildShareVideoUrl(videoDetail.vid)
            override val thumbnail: String = videoDetail.coverPicMedium
        }

        /**
         * Reports under the radio id with kind "radio" and type 1, while the displayed data comes
         * from the radio item's song entity.
         */
        class RadioRequest(
            activity: Activity, destination: ShareDestination,
            shareInfo: ShareSongFromInfo,
            val radioSongInfo: RadioSongInfo,
            private val extras: Bundle?,
            radioId: String
        ) : Request(
            activity = activity, destination = destination, mediaType = MediaType.WebPage,
            from = shareInfo,
            report = Report(
                BigId(
                    radioId,
                    "",
                    "",
                    "radio"
                ),
                1,
                shareInfo
            )
        ) {

            /**
             * Requires a non-null entity: the !! throws during construction otherwise, so the
             * request is never created.
             */
            val songInfo: SongInfo = radioSongInfo.entity!!

            /**
             * Unlike SongRequest, there is no WeChat Moments format here, so every non-Weibo
             * destination gets the plain song name.
             */
            override val title: String
                get() = when (destination) {
                    ShareDestination.Weibo -> "${SongInfoPrinter.printSinger(songInfo)}《${songInfo.name()}》"
                    else -> songInfo.name()
                }
            override val description: String get() = SongInfoPrinter.joinSingers(songInfo.singers)
            /**
             * Same cover lookup and extras fallback as SongRequest.
             */
            override val thumbnail: String
                get() {
                    val url = CoverUtils.getSongPicture(songInfo, CoverUtils.PictureSize.PIC_SIZE_NORMAL)
                    return if (url.isNullOrEmpty()) {
                        extras?.getString(
                            ARG_SHARE_DATA_EXTRA_PIC,
                            ""
                        ) ?: ""
                    } else url
                }

            /**
             * Computed once during construction; it must stay below songInfo, because initializers
             * run in order and would otherwise read songInfo before it is set.
             */
            override val webPageUrl: String =
                ShareUrlMaker.buildShareRadioUrl(
                    songInfo,
                    radioSongInfo,
                    from,
                    destination.toSourceString(),
                    radioId
                )
        }


        /**
         * Reuses another request's title, description and thumbnail through getters, but
         * substitutes its own URL, destination, media type and report.
         */
        class ProxyRequest(
            activity: Activity,
            destination: ShareDestination,
            shareInfo: ShareSongFromInfo,
            mediaType: MediaType,
            report: Report,
            private val url: String,
            private val origin: Request
        ) : Request(activity, destination, mediaType, shareInfo, report) {

            override val title: String get() = origin.title

            override val description: String get() = origin.description

            override val webPageUrl: String
                get() = url

            override val thumbnail: String
                get() = origin.thumbnail
        }
    }


    class Response : ResponseValue

    /**
     * Both branches emit the same signals; for Weibo, ensurePermission is called only on
     * subscription, and for other destinations it is called when execute runs.
     */
    override fun execute(request: Request): Maybe<Response> {
        return if (request.destination == ShareDestination.Weibo) {
            Maybe.create { emitter ->
                ensurePermission(request).subscribe(
                    { emitter.onSuccess(it) },
                    { emitter.onError(it) },
                    { emitter.onComplete() })
            }
        } else ensurePermission(request)
    }

    /**
     * The cast throws if the activity is not a FragmentActivity. Because of andThen, the share is
     * subscribed only after permission completes, and a permission error ends the chain before
     * sharing.
     */
    private fun ensurePermission(request: Request): Maybe<Response> {
        return requestStoragePermission(request.activity as FragmentActivity).andThen(
            AppContext.get()
                .getManager(ShareHub::class.java)
                .share(request.activity, request)
                .map { Response() }
        )
    }

    /**
     * Requests read and write external storage together as one group.
     */
    private fun requestStoragePermission(activity: FragmentActivity): Completable {
        return AppContext.get().getManager(PermissionManager::class.java).request(
            activity,
            PermissionManager.PermissionGroup(
                "",
                PermissionManager.Simple(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
            )
        )
    }

    companion object {
        /**
         * Extras key for a fallback picture URL, read by SongRequest and RadioRequest when the
         * song has no cover.
         */
        const val ARG_SHARE_DATA_EXTRA_PIC = "ARG_SHARE_DATA_EXTRA_PIC"
    }

}
