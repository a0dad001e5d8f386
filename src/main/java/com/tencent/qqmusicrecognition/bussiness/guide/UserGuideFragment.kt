package com.tencent.qqmusicrecognition.bussiness.guide

import androidx.fragment.app.Fragment
import com.tencent.qqmusicrecognition.preference.MainSpDelegate

/**
 * The user guide shown over the home screen on a first start. Its companion tells whether the
 * guide has been shown; jobs of the home screen wait for it (HomeBlockQueue).
 */
class UserGuideFragment : Fragment() {

    companion object {
        private var guideShown: Boolean by MainSpDelegate("KEY_USER_GUIDE_SHOWN", false)

        fun userGuideDialogShow(): Boolean = guideShown

        fun setUserGuideDialogShow(shown: Boolean) {
            guideShown = shown
        }
    }
}
