package com.tencent.qqmusicrecognition.bussiness.home

import android.widget.AdapterViewFlipper
import com.tencent.qqmusicrecognition.R

/**
 * One line of the listen tab's message bar: who (or what) and what about it.
 */
data class HomeMsgItem(val nick: String, val desc: String)

/**
 * Lets [flipper] turn its lines over by itself, fading, every few seconds; [manual] leaves the
 * turning to the caller.
 */
fun applyFlipperAnimation(flipper: AdapterViewFlipper, manual: Boolean) {
    flipper.setInAnimation(flipper.context, R.animator.home_msg_in)
    flipper.setOutAnimation(flipper.context, R.animator.home_msg_out)
    flipper.flipInterval = 3000
    flipper.isAutoStart = !manual
    if (!manual) {
        flipper.startFlipping()
    }
}
