package com.tencent.qqmusicrecognition.bussiness.listen.vm

import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel

/** The room's song list: the songs the user asked to play again, so their rows show it. */
class ListenSongListViewModel : BaseViewModel() {
    @JvmField
    val replayedSongIds = mutableSetOf<Int>()
}
