package com.tencent.blackkey.frontend.text

/** This many dp, in pixels of the screen's density. */
val Int.dp: Int
    get() = DimenUtils.dpToPx(toFloat()).toInt()
