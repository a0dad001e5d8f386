package com.tencent.qqmusicrecognition.bussiness.player.item.cell

import com.bumptech.glide.RequestManager
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.databinding.ItemPlayerBinding
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils.PictureSize

/** Loads [song]'s album cover into the page's cover image, while the holder still shows the song. */
class SongBindingCallback(
    private val binding: ItemPlayerBinding,
    private val holder: PlayerCompoundHolder,
    private val song: SongInfo
) : (RequestManager) -> Unit {
    override fun invoke(glide: RequestManager) {
        val url = CoverUtils.getSongPicture(song, PictureSize.PIC_SIZE_LARGE) ?: return
        glide.load(url).into(binding.albumCoverImage)
    }
}
