/*
 * Keeps the screen size, read once from the default display, converts dp to pixels, and reads the
 * status bar height from system resources, falling back to a fixed pixel value.
 */
package com.tencent.qqmusicrecognition.util

import android.content.Context
import android.view.WindowManager
import com.tencent.blackkey.common.log.Logger
import com.tencent.blackkey.frontend.text.DimenUtils
import com.tencent.qqmusicrecognition.modular.MusicContext

object DisplayUtil {

    var screenWidth: Int = 320
    var screenHeight: Int = 480
    private var statusBarHeight: Int = 0

    /**
     * Runs on first access to the object and overwrites the 320x480 defaults; nothing here updates
     * them later, for example after rotation.
     */
    init {

        val wm = MusicContext.get().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        //noinspection deprecation
        screenWidth = wm.defaultDisplay.width
        //noinspection deprecation
        screenHeight = wm.defaultDisplay.height

    }


    fun dp2px(dp: Int): Int {
        // toInt drops the fractional part, so a result of 10.5 px becomes 10.
        return DimenUtils.dpToPx(dp.toFloat()).toInt()
    }

    fun getStatusBarHeight(): Int {
        statusBarHeight = calcStatusBarHeight()
        return statusBarHeight
    }

    /**
     * 从系统资源读取状态栏高度，取不到时返回 50
     */
    private fun calcStatusBarHeight(): Int {
        try {
            val resId = MusicContext.get().resources.getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the resource is missing, so only a positive id is read;
            // otherwise 50 is returned.
            if (resId > 0) {
                return MusicContext.get().resources.getDimensionPixelSize(resId)
            }
        } catch (e: Exception) {
            Logger.d("DisplayUtil", "calcStatusBarHeight: $e")
        }
        return 50
    }
}
