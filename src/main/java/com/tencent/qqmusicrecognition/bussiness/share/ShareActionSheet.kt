/*
 * Shows a share bottom sheet, opened through a portal route, with five social destinations
 * followed by a copy-link cell; every cell reads its payload from the Bundle the sheet was created
 * with. A social tap goes to the companion's share, which checks the payload, builds a ShareTo
 * request by content type, sends the reports and runs the request on the app's use-case handler.
 * The success and failure consumers then call setResult, which pushes a Response onto the response
 * subject. Copy link builds the URL locally and never emits a response, while closing the sheet
 * always emits a cancelled FAILED response.
 */
package com.tencent.qqmusicrecognition.bussiness.share

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.tencent.blackkey.backend.frameworks.share.entity.ShareDestination
import com.tencent.blackkey.backend.frameworks.share.entity.ShareSongFromInfo
import com.tencent.blackkey.backend.frameworks.share.exception.ClientNotInstalledException
import com.tencent.blackkey.frontend.adapters.portal.launchers.IResponsible
import com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheetCellItem
import com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheetCells
import com.tencent.blackkey.frontend.frameworks.actionsheet.FunctionCell
import com.tencent.blackkey.frontend.frameworks.cell.ICell
import com.tencent.blackkey.platform.AppContext
import com.tencent.blackkey.common.log.Logger
import com.tencent.component.song.SongInfo
import com.tencent.portal.Response
import com.tencent.portal.annotation.Route
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.favorite.VideoDetail
import com.tencent.qqmusicrecognition.bussiness.radio.RadioSongInfo
import com.tencent.qqmusicrecognition.bussiness.report.ShareReport
import com.tencent.qqmusicrecognition.bussiness.report.ShareReportCommon
import com.tencent.qqmusicrecognition.bussiness.video.VideoPlayerActivity
import com.tencent.qqmusicrecognition.bussiness.webview.handler.H5ShareInfo
import com.tencent.qqmusicrecognition.cgi.CgiException
import com.tencent.qqmusicrecognition.extensions.ReportExtKt.reportExposure
import com.tencent.qqmusicrecognition.extensions.ToastKt.longToast
import com.tencent.qqmusicrecognition.extensions.ToastKt.toast
import com.tencent.blackkey.frontend.frameworks.cell.CellItem
import com.tencent.qqmusicrecognition.modular.MusicContext
import com.tencent.qqmusicrecognition.util.AppResources
import com.tencent.qqmusicrecognition.util.ClipBoardHelper
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import me.tatarka.bindingcollectionadapter2.ItemBinding
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass

/**
 * The Bundle passed to the constructor is expected to carry the ARG_ keys declared in the
 * companion object.
 */
@Route(url = "portal://qqmusicrecognition/action/share")
class ShareActionSheet(val activity: Activity, data: Bundle) :
    ActionSheetCells(R.layout.share_actionsheet), IResponsible {
    /**
     * Receives each share outcome and the cancel on close; as a PublishSubject it only delivers to
     * observers that subscribed before the emission.
     */
    override val response: PublishSubject<Response> = PublishSubject.create<Response>()

    init {
        // List order sets display order, and mapNotNull drops any destination that has no entry in
        // cellIconTitleMap; all five have one, so five cells are made.
        val cells = listOf(ShareDestination.WechatFriend,
            ShareDestination.WechatMoment,
            ShareDestination.QQFriend,
            ShareDestination.QQZone,
            ShareDestination.Weibo)
            .mapNotNull { destination ->
                cellIconTitleMap[destination]?.run {
                    // Inside run, first is the drawable id and second the title from the map's
                    // Pair.
                    FunctionCell(
                        first,
                        0,
                        second,
                        BiFunction<View, Int, Boolean> { _, i ->
                            // 99 marks a click on the cell
                            if (i == 99) {
                                // Sharing completes asynchronously, so true marks the click as
                                // handled before any result exists.
                                share(this@ShareActionSheet,
                                    data,
                                    destination)
                                true
                            } else {
                                false
                            }
                        }
                    )
                }
            }

        // The social cells go in before addCell, so copy link is always the last cell.
        addAll(cells)

        addCell(CopyLinkCell(data,
            R.drawable.ic_share_copy_link,
            text = "复制链接",
            clickListener = CopyLinkClickListener(data)))

        // Only a VideoPlayerActivity host is told when the sheet is dismissed; other hosts get no
        // dismiss callback.
        if (activity is VideoPlayerActivity) {
            setDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {
                    (activity as VideoPlayerActivity).onShareDismiss()
                }
            })
        }
    }

    /**
     * Maps ActionSheetCellItem cells to the share_actionsheet_cell layout, which gives the cells a
     * different look from the default action sheet.
     */
    private val itemBinding: ItemBinding<ICell> = ItemBinding.of(OnItemBindClass<ICell>()
        .map(ActionSheetCellItem::class.java, 9, R.layout.share_actionsheet_cell))

    override fun getItemBinding(): ItemBinding<in CellItem> = itemBinding

    /**
     * The Intent always carries destination and isCancelled, and carries cell_index only when
     * index is 0 or more; no caller here passes an index, so the default -1 keeps it out.
     */
    private fun setResult(
        status: Response.Status,
        destination: ShareDestination? = null,
        isCancelled: Boolean = false,
        index: Int = -1,
    ) {
        response.onNext(Response.builder(status)
            .apply {
                data = Intent().apply {
                    putExtra("destination", destination)
                    putExtra("isCancelled", isCancelled)
                    if (index >= 0) {
                        putExtra("cell_index", index)
                    }
                }
            }
            .build())
    }

    /**
     * Runs the parent close first, then emits FAILED with isCancelled true and no destination.
     */
    override fun close() {
        super.close()
        setResult(Response.Status.FAILED, isCancelled = true)
    }

    /**
     * Called when the ShareTo use case succeeds: shows the success toast and emits SUCCESS tagged
     * with the chosen destination.
     */
    private class ShareSuccessConsumer(private val sheet: ShareActionSheet,
                                       private val destination: ShareDestination) : Consumer<Any?> {
        override fun accept(t: Any?) {
            toast(R.string.share_succeed)
            sheet.setResult(Response.Status.SUCCESS, destination)
        }
    }

    /**
     * Called on the use case's error path: logs, emits FAILED with isCancelled false, then picks a
     * toast by the type of the cause.
     */
    private class ShareFailureConsumer(private val sheet: ShareActionSheet,
                                       private val destination: ShareDestination) :
        Consumer<Any?> {
        override fun accept(throwable: Any?) {
            // The cast relies on the error callback always receiving a Throwable.
            val cause = (throwable as Throwable)
            Logger.e("ShareActionSheet",
                "[share] share failure: ",
                cause)
            sheet.setResult(Response.Status.FAILED, destination)

            // A missing client shows its own message, falling back to the generic failure string
            // when that message is null; CgiException gets a network text, and anything else gets
            // the generic failure string.
            when (cause) {
                is ClientNotInstalledException -> longToast(cause.message ?: AppResources.getString(
                    R.string.share_failure))
                is CgiException -> longToast("网络异常")
                else -> toast(R.string.share_failure)
            }
        }
    }

    /**
     * Handles copy link without ShareTo: builds the share URL from the Bundle, puts it on the
     * clipboard and sends a copy report.
     */
    private class CopyLinkClickListener(private val data: Bundle) :
        BiFunction<View, Int, Boolean> {
        override fun apply(view: View, which: Int): Boolean {
            // 99 marks a click on the cell
            if (which == 99) {
                val shareContentType = data.getInt(ARG_SHARE_CONTENT_TYPE)
                val sharePath = ShareSongFromInfo()
                val shareData = data.getSerializable(ARG_SHARE_DATA)
                val shareId: String = data.getString(ARG_SHARE_ID) ?: ""
                val shareVideo = data.getSerializable(ARG_SHARE_VIDEO)
                val shareWebUrlArgs: H5ShareInfo? = data.getSerializable(ARG_SHARE_WEB_LINK) as? H5ShareInfo

                // ret stays null unless a branch builds a URL; rId starts empty, and each branch
                // that runs sets it.
                var ret: String? = null
                var rId: String? = ""

                var sharetype = ""
                var songId = ""
                // For example, type 1 with a SongInfo sets rId to its mid and songId to its id,
                // and 20 uses ARG_SHARE_ID as rId; any other type leaves ret null and sharetype
                // empty.
                when (shareContentType) {
                    1 -> {
                        val song = shareData as SongInfo
                        rId = song.mid
                        songId = song.id.toString()
                        ret = ShareUrlMaker.buildShareSongUrl(song, sharePath, "copy")
                        sharetype = "song"
                    }

                    4 -> {
                        val video = shareVideo as VideoDetail
                        rId = video.vid
                        ret = ShareUrlMaker.buildShareVideoUrl(video.vid)
                        sharetype = "mv"
                    }

                    20 -> {
                        shareData as RadioSongInfo
                        ret = ShareUrlMaker.buildShareRadioUrl(
                            shareData.entity!!,
                            shareData,
                            sharePath,
                            "copy",
                            shareId
                        )
                        sharetype = "radio"
                        rId = shareId
                    }

                    // A web link is copied only when its url is non-blank; otherwise ret stays
                    // null and nothing is copied.
                    6 -> {
                        if (!shareWebUrlArgs?.url.isNullOrBlank()) {
                            ret = shareWebUrlArgs?.url
                            rId = shareWebUrlArgs?.url
                            sharetype = "weblink"
                        }
                    }

                }

                // The clipboard write and the toast happen only when a URL was built.
                ret?.let {
                    ClipBoardHelper.copyToClipBoard(it)
                    longToast("复制成功，快去发给好友吧")
                }
                // The report is sent on every copy click, even when nothing was copied; songId is
                // non-empty only for songs.
                ShareReportCommon("copy",
                    shareContentType.toString(),
                    rId ?: "",
                    sharetype,
                    songId).toSuperSet()
                return true
            }
            return false
        }
    }

    /**
     * Forwards the icon, text and listener to FunctionCell, passing 0 as the second argument just
     * as the social cells do.
     */
    private class CopyLinkCell(private val data: Bundle,
                               image: Int,
                               text: String,
                               clickListener: BiFunction<View, Int, Boolean>) :
        FunctionCell(image, 0, text, clickListener)

    companion object {

        /**
         * Bundle keys read by both share and CopyLinkClickListener; the extra bundle is read in
         * share under a literal key instead.
         */
        const val ARG_SHARE_CONTENT_TYPE = "ARG_SHARE_CONTENT_TYPE"
        const val ARG_SHARE_DATA = "ARG_SHARE_DATA"
        const val ARG_SHARE_ID = "ARG_SHARE_ID"
        const val ARG_SHARE_VIDEO = "ARG_SHARE_VIDEO"
        const val ARG_SHARE_WEB_LINK = "ARG_SHARE_WEB_LINK"

        /**
         * Icon and title for each destination; a destination left out of this map gets no cell in
         * the sheet.
         */
        private val cellIconTitleMap = mapOf(
            ShareDestination.WechatFriend to (R.drawable.ic_weixin_friend to "微信好友"),
            ShareDestination.WechatMoment to (R.drawable.ic_weixin_timeline to "朋友圈"),
            ShareDestination.QQFriend to (R.drawable.ic_qq_friend to "QQ好友"),
            ShareDestination.QQZone to (R.drawable.ic_qzone to "QQ空间"),
            ShareDestination.Weibo to (R.drawable.ic_weibo to "新浪微博")
        )

        /**
         * Steps run in order: check the payload, build the request, send the reports, then run the
         * request; an early return skips the request and emits no response.
         */
        fun share(sheet: ShareActionSheet,
                  data: Bundle,
                  destination: ShareDestination) {
            val context: AppContext = MusicContext.get()
            val shareContentType = data.getInt(ARG_SHARE_CONTENT_TYPE)
            val extra = data.getBundle("ARG_SHARE_DATA_EXTRA")
            val path = ShareSongFromInfo()
            val shareData = data.getSerializable(ARG_SHARE_DATA)
            val shareId = data.getString(ARG_SHARE_ID) ?: ""
            val shareVideo = data.getSerializable(ARG_SHARE_VIDEO)
            val shareWebUrlArgs = data.getSerializable(ARG_SHARE_WEB_LINK) as? H5ShareInfo
            // Song (1) and radio (20) both read ARG_SHARE_DATA, so a missing payload logs and
            // returns before any request is built.
            if (shareData == null && (shareContentType == 1 || shareContentType == 20)) {
                Logger.e("ShareActionSheet",
                    "[share] exception: share song is null")
                return
            }
            if (shareVideo == null && shareContentType == 4) {
                Logger.e("ShareActionSheet",
                    "[share] exception: share video is null")
                return
            }
            // Each content type picks its request class; a type other than 1, 4, 6 or 20 throws
            // IllegalArgumentException to the click handler.
            val request: ShareTo.Request = when (shareContentType) {
                1 -> ShareTo.Request.SongRequest(
                    sheet.activity,
                    destination,
                    path,
                    shareData as SongInfo,
                    extra
                )

                4 -> ShareTo.Request.VideoRequest(
                    sheet.activity,
                    destination,
                    path,
                    extra,
                    shareVideo as VideoDetail
                )

                // A web link share with no H5ShareInfo logs and returns, like the null checks
                // above.
                6 -> {
                    if (shareWebUrlArgs == null) {
                        Logger.e("ShareActionSheet",
                            "[share] exception: share web link args is null")
                        return
                    }
                    ShareTo.Request.WebUrlRequest(sheet.activity, destination, path, shareWebUrlArgs)
                }

                20 -> {
                    ShareTo.Request.RadioRequest(sheet.activity,
                        destination,
                        path,
                        shareData as RadioSongInfo,
                        extra,
                        shareId)
                }

                else -> throw IllegalArgumentException("unsupported shareContentType: $shareContentType")
            }


            // Defaults to false when there are no web link args, which is always the case for
            // non-web content.
            val isListenRoom = shareWebUrlArgs?.isListenRoom ?: false


            // Only song shares send ShareReport, with a different channel name for each
            // destination; other content types send nothing here.
            when (shareContentType) {
                1 -> {
                    val song = shareData as SongInfo
                    when (destination) {
                        ShareDestination.WechatFriend -> ShareReport("weixin",
                            6,
                            song).toSuperSet()
                        ShareDestination.WechatMoment -> ShareReport("pyq",
                            6,
                            song).toSuperSet()
                        ShareDestination.QQFriend -> ShareReport("mqq", 6, song).toSuperSet()
                        ShareDestination.QQZone -> ShareReport("qzone", 6, song).toSuperSet()
                        ShareDestination.Weibo -> ShareReport("sinawb", 6, song).toSuperSet()
                        else -> {
                        }
                    }

                }

            }
            // Only a web link flagged as a listen room sends the exposure report.
            when (shareContentType) {
                6 -> {
                    if (isListenRoom) {
                        reportExposure(1000149)
                    }
                }
            }

            // Each share that reaches this point ends in exactly one setResult call, made by the
            // success consumer or the failure consumer.
            context.useCaseHandler
                .execute(ShareTo(), request)
                .subscribe(ShareSuccessConsumer(sheet, destination),
                    ShareFailureConsumer(sheet, destination))
        }
    }
}
