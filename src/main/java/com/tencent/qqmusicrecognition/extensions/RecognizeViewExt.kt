package com.tencent.qqmusicrecognition.extensions

import com.tencent.qqmusicrecognition.widget.CircleWaveView
import com.tencent.qqmusicrecognition.widget.RecognizeView

/**
 * The listen button at rest: no rings around it.
 */
fun RecognizeView.showIdleWaveEffect() {
    waveView?.let {
        CircleWaveView.setState(it, -1)
        it.invalidate()
    }
}
