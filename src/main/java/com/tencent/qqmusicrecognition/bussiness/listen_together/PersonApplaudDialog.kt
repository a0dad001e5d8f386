/*
 * Shows a bottom sheet with one person's avatar, nickname and applaud count for a room. onCreate
 * styles the window, then starts a coroutine on the main thread. That coroutine requests the
 * applaud count on the IO dispatcher while it queries the person info. When the info arrives, it
 * passes both to refreshUI, which fills the views.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.frontend.text.ViewActivityKt
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.PersonInfo
import com.tencent.qqmusicrecognition.ext.CoroutineErrorHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import com.tencent.qqmusicrecognition.extensions.withGlide
import com.tencent.qqmusicrecognition.widget.CircleImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PersonApplaudDialog(context: Context, private val uin: String, private val roomId: String) : BottomSheetDialog(context) {
    companion object {
        private const val TAG = "PersonApplaudDialog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_person_fav_sheet)

        // The sheet container's default background is cleared so the layout's own background
        // shows, and the window is pinned to the bottom at full width and content height.
        window?.let { win ->
            win.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            win.setGravity(Gravity.BOTTOM)
            win.attributes = win.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        // Failures that escape the coroutine below, such as from queryPersonInfos, are only
        // logged, and the dialog keeps the layout's default content.
        val exceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler) {
            Logger.e(TAG, "request data failed", it)
        }

        // Dispatchers.Main.immediate lets refreshUI touch views directly.
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + exceptionHandler).launch {
            // Applaud count is optional; a failed request falls back to 0.
            val applaudCountDeferred = async(Dispatchers.IO) {
                // The count request starts before the person query, so both run at once. Any
                // Exception becomes null here.
                try {
                    ListenRepository.getApplaudCount(roomId, uin)
                } catch (e: Exception) {
                    null
                }
            }

            // Only the first result is used; an empty list leaves the views unfilled.
            val infos = ListenRepository.queryPersonInfos(listOf(uin)).firstOrNull()

            if (infos != null) {
                refreshUI(infos, applaudCountDeferred.await() ?: 0L)
            }
        }

    }

    /**
     * The avatar loads only if an Activity is found from the decor view's context. The two text
     * fields are set either way, and a count of 12 shows as 获赞12次.
     */
    private fun refreshUI(it: PersonInfo, applaudCount: Long) {
        window?.let { win ->
            win.decorView?.let { root ->
                ViewActivityKt.findActivity(root.context)?.let { activity ->
                    activity.withGlide {
                        load(it.avatar).into(findViewById<CircleImageView>(R.id.iv_person_fav_avatar)!!)
                    }
                }

                findViewById<TextView>(R.id.tv_nick_name)!!.text = it.nickName
                findViewById<TextView>(R.id.tv_applaud_count)!!.text = "获赞${applaudCount}次"
            }
        }
    }
}
