package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab

/** The add-song page's tab of the user's favourites. */
class AddMyFavFragment : AddSongListFragmentBase<MyFavSongUiModel>() {
    override val type: Int = 0

    companion object {
        fun newInstance(): AddMyFavFragment = AddMyFavFragment()
    }
}
