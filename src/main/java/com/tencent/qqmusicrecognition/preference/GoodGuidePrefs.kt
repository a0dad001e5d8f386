package com.tencent.qqmusicrecognition.preference

/**
 * What the guides have shown, kept in the app's shared preferences.
 */
object GoodGuidePrefs {
    object FirstFavoriteState {
        /** Whether a recognised song's name goes to the clipboard (the settings' switch, off at first). */
        private var copySongName by MainSpDelegate("copy_song_name", false)

        @JvmStatic
        fun get(): Boolean = copySongName

        /** The user guide has been shown before (its step was kept). */
        @JvmStatic
        fun isSecondRound(): Boolean = guideStep >= 0

        /** The user guide has not gone past its first step. */
        @JvmStatic
        fun isFirstFavorite(): Boolean = guideStep <= 0

        /** The good-review guide's counts: recognitions in all, in the last day's window, and the last one's time. */
        @JvmStatic
        var historyCount by MainSpDelegate("good_guide_history_count", 0)

        @JvmStatic
        var oneDayCount by MainSpDelegate("good_guide_one_day_count", 0)

        @JvmStatic
        var lastRecognizeTime by MainSpDelegate("good_guide_last_recognize_time", -1L)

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

        /** The settings' switch of [copySongName]. */
        @JvmStatic
        fun isCopySongNameEnabled(): Boolean = copySongName

        @JvmStatic
        fun setCopySongNameEnabled(enabled: Boolean) {
            copySongName = enabled
        }

        /** The partner video apps (package names) the user has switched on, comma-separated; none at first. */
        private var favoritePartners by MainSpDelegate("video_partner_favorites", "")

        @JvmStatic
        fun getFavorites(): Set<String> = favoritePartners.split(',').filter { it.isNotEmpty() }.toSet()

        @JvmStatic
        fun setFavorites(partners: Set<String>) {
            favoritePartners = partners.joinToString(",")
        }

        @JvmStatic
        fun isFavorite(partner: String): Boolean = partner in getFavorites()
    }

    /** The string kept under [key] in the app's store, or [defaultValue] while there is none. */
    @JvmStatic
    fun getString(key: String, defaultValue: String): String {
        val value by MainSpDelegate(key, defaultValue)
        return value
    }

    /** The flag kept under [key] in the app's store, or [defaultValue] while there is none. */
    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val value by MainSpDelegate(key, defaultValue)
        return value
    }

    /** Keeps [value] under [key] in the app's store. */
    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        var stored by MainSpDelegate(key, value)
        stored = value
    }

    /** Keeps [value] under [key] in the app's store. */
    @JvmStatic
    fun putString(key: String, value: String) {
        var stored by MainSpDelegate(key, value)
        stored = value
    }
}
