package com.tencent.qqmusicrecognition.preference

/**
 * What the guides have shown, kept in the app's shared preferences.
 */
object GoodGuidePrefs {
    object FirstFavoriteState {
        /** The user guide's step last shown; -1 while it has never run. */
        private var guideStep by MainSpDelegate("user_guide_step", -1)

        @JvmStatic
        fun getGuideStep(): Int = guideStep

        @JvmStatic
        fun setGuideStep(step: Int) {
            guideStep = step
        }
    }
}
