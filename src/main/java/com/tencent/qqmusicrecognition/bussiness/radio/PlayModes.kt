package com.tencent.qqmusicrecognition.bussiness.radio

/**
 * How a radio's fetched songs are played: a new round of the radio (its list replaces the play
 * list, the next page is asked) or more songs of the round that plays (they join the list's end).
 */
class PlayModes {
    companion object {
        const val SINGLE_LOOP = 1
        const val APPEND = 2

        @JvmStatic
        fun isSingleLoop(strategy: Int): Boolean = strategy == SINGLE_LOOP

        @JvmStatic
        fun shouldReplacePlayList(strategy: Int): Boolean = strategy == SINGLE_LOOP
    }
}
