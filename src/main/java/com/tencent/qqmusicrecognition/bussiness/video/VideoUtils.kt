/*
 * Formats dates, view counts and singer names for video screens, and tests whether a touch falls
 * near the physical screen border. isEdge relies on getScreenWidth and getNavigationBarHeight,
 * which in turn uses hasNavigationBar, to measure against the whole display rather than the app's
 * usable area.
 */
package com.tencent.qqmusicrecognition.bussiness.video

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.favorite.VideoDetail
import com.tencent.qqmusicrecognition.modular.MusicContext
import com.tencent.qqmusicrecognition.util.DisplayUtil
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.floor
import kotlin.math.max

object VideoUtils {
    /**
     * Uses the default time zone, and a new formatter per call means no SimpleDateFormat instance
     * is shared across threads.
     */
    fun getDateDay(time: Long): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        return dateFormat.format(time)
    }

    /**
     * Volatile so a value written on one thread is visible to readers on other threads.
     */
    @Volatile
    var playFrom = 1

    /**
     * Negative input clamps to 0.0. For example, 123456789 gives 1.2 plus the hundred-million
     * unit, 150000 gives 15 plus the ten-thousand unit, and 7 gives 7.0 with no unit.
     */
    fun getDisplayNum(num: Long): String {
        var unit = ""
        val number: String
        var count = max(0L, num).toDouble()
        if (count >= 1E8) {
            unit = MusicContext.get().getString(R.string.music_list_yi)
            count /= 1E8
        } else if (count >= 10000) {
            unit = MusicContext.get().getString(R.string.music_list_ten_thousand)
            count /= 10000
        }
        // Scaled values of 10 or more are floored to whole numbers, while smaller ones keep one
        // decimal formatted in the default locale.
        number = if (count >= 10) {
            floor(count.toDouble()).toLong().toString() + unit
        } else {
            String.format("%.1f", count) + unit
        }
        return number
    }

    /**
     * Falls back to the uploader's nickname when no singers are listed, and two singers named A
     * and B give A/B.
     */
    fun getDisplaySinger(videoInfo: VideoDetail): String {
        if (videoInfo.singers.isNullOrEmpty()) {
            return videoInfo.uploaderNick
        }
        return if (videoInfo.singers.size > 1) {
            videoInfo.singers.joinToString("/") { it.name }
        } else {
            videoInfo.singers[0].name
        }
    }

    // Whether the touch lies within 40dp of any screen edge
    fun isEdge(context: Context, event: MotionEvent): Boolean {
        val threshold: Int = DisplayUtil.dp2px(40)
        // The right and bottom limits use the real width and the display height plus the
        // navigation bar, so the margins sit at the physical edge of the screen.
        val r = (event.rawX < threshold
                || event.rawX > getScreenWidth(context, true) - threshold
                || event.rawY < threshold
                || event.rawY > context.resources.displayMetrics.heightPixels + getNavigationBarHeight(
            context
        ) - threshold)
        return r
    }

    private fun getNavigationBarHeight(context: Context): Int {
        if (!hasNavigationBar(context)) {
            return 0
        }
        val resources: Resources = context.resources
        return resources.getDimensionPixelSize(
            resources.getIdentifier(
                "navigation_bar_height", "dimen",
                "android"
            )
        )
    }

    private fun hasNavigationBar(context: Context): Boolean {
        var hasNavigationBar = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay

            val realDisplayMetrics = Point()
            val displayMetrics = Point()

            display.getSize(displayMetrics)
            display.getRealSize(realDisplayMetrics)

            // A gap between the real size and the app-usable size, in either dimension, is taken
            // as a navigation bar.
            hasNavigationBar =
                (realDisplayMetrics.x != displayMetrics.x) || (realDisplayMetrics.y != displayMetrics.y)
        } else {
            // Below API 17 a bar is assumed only when the device has neither a permanent menu key
            // nor a hardware back key.
            val hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey()
            val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
            hasNavigationBar = !hasMenuKey && !hasBackKey
        }
        return hasNavigationBar
    }

    fun getScreenWidth(context: Context, isIncludeNav: Boolean): Int {
        // Without isIncludeNav, or below API 17, this returns the app-usable width from display
        // metrics.
        if (isIncludeNav && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val realSize = Point()
            windowManager.defaultDisplay.getRealSize(realSize)
            return realSize.x
        }
        return context.resources.displayMetrics.widthPixels
    }
}
