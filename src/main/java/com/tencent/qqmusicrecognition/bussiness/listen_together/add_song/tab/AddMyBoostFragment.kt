package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab

/** The add-song page's tab of the songs the user boosted. */
class AddMyBoostFragment : AddSongListFragmentBase<MyBoostSongUiModel>() {
    override val type: Int = 1

    companion object
}
