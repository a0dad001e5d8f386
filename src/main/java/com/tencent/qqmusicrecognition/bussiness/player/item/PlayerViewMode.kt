package com.tencent.qqmusicrecognition.bussiness.player.item

/** What the recognition's result page shows: the result over the tabs, or the song as a player. */
enum class PlayerViewMode {
    MODE_RESULT,
    MODE_PLAYER
}
