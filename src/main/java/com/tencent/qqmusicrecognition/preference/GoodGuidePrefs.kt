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

        /** The overlay-permission guide's flag; the guide clears it once the user has answered. */
        private var floatWindowGuideShown by MainSpDelegate("float_window_guide_shown", true)

        @JvmStatic
        fun setShown(shown: Boolean) {
            floatWindowGuideShown = shown
        }
    }

    /** The string kept under [key] in the app's store, or [defaultValue] while there is none. */
    @JvmStatic
    fun getString(key: String, defaultValue: String): String {
        val value by MainSpDelegate(key, defaultValue)
        return value
    }

    /** Keeps [value] under [key] in the app's store. */
    @JvmStatic
    fun putString(key: String, value: String) {
        var stored by MainSpDelegate(key, value)
        stored = value
    }
}
