package com.tencent.qqmusicrecognition.bussiness.report

/**
 * The click reports of the app's elements, each made once on first use.
 */
object PermissionConfig {
    // The play-all clicks of the rank tabs. No caller in the tree gives their ids: these follow
    // the rank rows' video clicks (1000108 other ranks, 1000112 short video rank, 1000113 all
    // songs).
    val rankAllPlayAll: ClickEvent by lazy { ClickEvent(1000114) }
    val rankDouyinPlayAll: ClickEvent by lazy { ClickEvent(1000115) }
    val rankOtherPlayAll: ClickEvent by lazy { ClickEvent(1000116) }

    // The mine page's clicks. No caller in the tree gives their ids: these follow the rank tabs'
    // play-all clicks.
    val historyItemClick: ClickEvent by lazy { ClickEvent(1000117) }
    val settingsClick: ClickEvent by lazy { ClickEvent(1000118) }
    val selectModeClick: ClickEvent by lazy { ClickEvent(1000119) }
    val playAllClick: ClickEvent by lazy { ClickEvent(1000120) }
    val loginClick: ClickEvent by lazy { ClickEvent(1000121) }
}
