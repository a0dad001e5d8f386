package com.tencent.qqmusicrecognition.router

import android.os.Bundle
import com.tencent.portal.annotation.Route
import com.tencent.qqmusicrecognition.bussiness.player.resultpage.RecognizeResultFragment

/**
 * The recognition's result page ([RecognizeResultFragment], reading the cached results) in an
 * activity of its own over the calling screen, see-through around the page
 * ([ActivityLauncher.launchTransparentResult], where there is no home bridge). Back, or the page's
 * close, finishes it.
 */
@Route(url = "portal://qqmusicrecognition/recognize_result")
class TransparentResultActivity : FragmentHostActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra(KEY_FRAGMENT, RecognizeResultFragment::class.java.name)
        super.onCreate(savedInstanceState)
    }
}
