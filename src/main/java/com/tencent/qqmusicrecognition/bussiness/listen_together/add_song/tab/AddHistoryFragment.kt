package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab

/** The add-song page's tab of the recognition history. */
class AddHistoryFragment : AddSongListFragmentBase<HistorySongUiModel>() {
    override val type: Int = 2

    companion object
}
