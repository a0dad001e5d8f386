package com.tencent.qqmusicrecognition.util

import android.app.Activity
import android.net.Uri
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.bussiness.guide.UserGuideFragment
import com.tencent.qqmusicrecognition.bussiness.home.AppJumpUtil
import com.tencent.qqmusicrecognition.bussiness.report.IReport
import com.tencent.qqmusicrecognition.bussiness.report.ListenGroupInviteReport
import com.tencent.qqmusicrecognition.bussiness.report.ShareBackReport
import com.tencent.qqmusicrecognition.extensions.ClipboardCheckExceptionHandler
import com.tencent.qqmusicrecognition.extensions.ActivityExtKt
import com.tencent.qqmusicrecognition.view.home.HomeBlockQueue
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class CheckClipboardCallback : EmptyActivityLifeCallback(), KoinComponent {

    companion object {

        /**
         * Set whenever the clipboard parses to path "/invite", with or without the prefix; nothing
         * here resets it.
         */
        var forbidShowShareActivity = false


        /**
         * One-shot: the next check clears clipboard data, resets this flag and returns without
         * jumping, though the reports have already run.
         */
        var forbidNextAppJump = false

        fun checkClipBoard(callback: CheckClipboardCallback) {
            val content = ClipBoardHelper.getContent()
            Logger.d("CheckClipboardCallback", "checkClipBoard, content present=${content != null}")
            // Each step has its own try, so a parse failure in one does not skip the others or the
            // jump.
            try {
                if (content?.startsWith("qqmusicrecognition://show") == true) {
                    Uri.parse(content).apply {
                        if (path == "/invite") {
                            getQueryParameter("from")?.let {
                                Logger.d("CheckClipboardCallback", "分享后回端上报，from=$it")
                                ShareBackReport(it).toSuperSet()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.e("CheckClipboardCallback", "report share back failed", e)
            }
            try {
                if (content?.startsWith("qqmusicrecognition://show") == true) {
                    Uri.parse(content).apply {
                        if (path == "/room/invite") {
                            IReport.report(ListenGroupInviteReport())
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.e("CheckClipboardCallback", "report listen group invite failed", e)
            }
            // Unlike the report steps, this needs no prefix, so any content whose path is
            // "/invite" sets the flag.
            if (content != null) {
                try {
                    Uri.parse(content).apply {
                        if (path == "/invite") {
                            forbidShowShareActivity = true
                        }
                    }
                } catch (e: Exception) {
                    Logger.e("CheckClipboardCallback", "checkIsNeedForbidActivityDialog failed", e)
                }
            }
            if (forbidNextAppJump) {
                Logger.i("CheckClipboardCallback", "forbidNextAppJump, ignore content")
                ClipBoardHelper.clearLastData()
                forbidNextAppJump = false
                return
            }
            if (content?.startsWith("qqmusicrecognition://show") == true) {
                // The top activity is looked up when the job runs, so a queued job jumps from
                // whatever is on top then, or does nothing if there is none.
                val job: () -> Unit = {
                    ActivityExtKt.topActivity()?.let {
                        AppJumpUtil.jump(
                            it,
                            content
                        )
                    }
                }
                when {
                    // Queued when the user guide dialog is not showing; run immediately when it
                    // is.
                    !UserGuideFragment.Companion.userGuideDialogShow() -> {
                        HomeBlockQueue.pendingBlocks.add(job)
                    }
                    else -> job()
                }
                Logger.d(
                    "CheckClipboardCallback",
                    "clear clicp, content = ${ClipBoardHelper.getContent()}"
                )
                // Only prefixed content reaches this clear, so other clipboard text is left
                // untouched.
                ClipBoardHelper.clearLastData()
            }
        }

    }

    /**
     * Each resume launches its own scope with a SupervisorJob on Main.immediate, so quick
     * successive resumes can run the check more than once.
     */
    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        CoroutineScope(
            SupervisorJob() + Dispatchers.Main.immediate +
                ClipboardCheckExceptionHandler(CoroutineExceptionHandler.Key, null)
        ).launch {
            delay(500L)
            checkClipBoard(this@CheckClipboardCallback)
        }
    }

}
