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

    // The settings page's clicks, which their callers read as lazy values. No caller in the tree
    // gives their ids: these follow the mine page's clicks (1000117 to 1000121).
    @JvmField
    val videoPartnerClickEvent: Lazy<ClickEvent> = lazy { ClickEvent(1000122) }
    @JvmField
    val copySongNameClickEvent: Lazy<ClickEvent> = lazy { ClickEvent(1000123) }
    @JvmField
    val helpFeedbackClickEvent: Lazy<ClickEvent> = lazy { ClickEvent(1000124) }
    @JvmField
    val uploadLogClickEvent: Lazy<ClickEvent> = lazy { ClickEvent(1000125) }
    @JvmField
    val aboutTangoClickEvent: Lazy<ClickEvent> = lazy { ClickEvent(1000126) }
    @JvmField
    val clickEvent: Lazy<ClickEvent> = lazy { ClickEvent(1000127) }

    // The link recognition page's clicks (its link and its local video). No caller in the tree
    // gives their ids: these follow the settings page's clicks.
    @JvmField
    val urlRecognizeClick: Lazy<ClickEvent> = lazy { ClickEvent(1000128) }
    @JvmField
    val localRecognizeClick: Lazy<ClickEvent> = lazy { ClickEvent(1000129) }
    // The camera scan page's clicks, which it reads as lazy values; ids follow the settings page's.
    @JvmField
    val mvLocalVideoClick: Lazy<ClickEvent> = lazy { ClickEvent(1000130) }
    @JvmField
    val singerLocalVideoClick: Lazy<ClickEvent> = lazy { ClickEvent(1000131) }
    @JvmField
    val mvTabClick: Lazy<ClickEvent> = lazy { ClickEvent(1000132) }
    @JvmField
    val followSingerClick: Lazy<ClickEvent> = lazy { ClickEvent(1000133) }
    @JvmField
    val singerSongItemClick: Lazy<ClickEvent> = lazy { ClickEvent(1000134) }
}
