/*
 * Binds one song row in a list: it shows the song's cover, name and singer, plus a video icon that
 * opens a video only when the song has a docId. Tapping the row makes every SongInfo in the
 * adapter the play list, starting at this song, and then opens the play page.
 */
package com.tencent.qqmusicrecognition.bussiness.scout.ui.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import com.tencent.component.song.SongInfo
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.databinding.ItemSingerDetailBinding
import com.tencent.qqmusicrecognition.ext.launchOnMain
import com.tencent.qqmusicrecognition.extensions.loadImage
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils
import com.tencent.qqmusicrecognition.util.PlaybackController
import com.tencent.qqmusicrecognition.router.ActivityLauncher

@CleanHolderLayout(
    R.layout.item_singer_detail
)
class SingerDetailItemHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<SongInfo>(itemView, cleanAdapter) {

    /**
     * Null when binding fails; then all view updates are skipped, but the row click below is still
     * set.
     */
    private val binding: ItemSingerDetailBinding? by lazy {
        DataBindingUtil.bind(itemView) as ItemSingerDetailBinding?
    }

    override fun onHolderCreated(itemView: View) {

    }

    override fun updateItem(data: SongInfo, position: Int) {
        binding?.run {
            ivAlbumCover.loadImage(CoverUtils.getSongPicture(data, CoverUtils.PictureSize.PIC_SIZE_MINI))
            tvSongName.text = data.name()
            tvArtistName.text = data.singerName
            val mVid = data.songInfo.docId
            if (mVid.isNullOrEmpty()) {
                // INVISIBLE keeps the icon's space, so rows with and without video stay aligned.
                ivVideo.visibility = View.INVISIBLE
            } else {
                ivVideo.visibility = View.VISIBLE
                ivVideo.setOnClickListener {
                    ActivityLauncher.openVideo(context, mVid)
                }
            }
        }
        itemView.setOnClickListener {
            launchOnMain {
                run {
                    val songInfos =
                        cleanAdapter.items.filterIsInstance<SongInfo>()
                    PlaybackController.shared.setPlayList(
                        songInfos, songInfos.indexOf(data), true
                    )
                }
                ActivityLauncher.openPlayPage(cleanAdapter.activity)
            }
        }
    }
}
