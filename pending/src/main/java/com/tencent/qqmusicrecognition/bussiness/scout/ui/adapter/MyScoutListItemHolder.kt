package com.tencent.qqmusicrecognition.bussiness.scout.ui.adapter

import android.view.View

import com.tencent.component.song.SongInfo
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo
import com.tencent.qqmusicrecognition.bussiness.scout.vm.MyScoutViewModel
import com.tencent.qqmusicrecognition.extensions.AppComponents
import com.tencent.qqmusicrecognition.ext.launchOnMain
import com.tencent.qqmusicrecognition.ext.loadImage
import com.tencent.qqmusicrecognition.ext.songinfo.songAndSave
import com.tencent.qqmusicrecognition.ext.withGlide
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils

import kotlinx.android.synthetic.main.item_my_scout.view.*

@CleanHolderLayout(R.layout.item_my_scout)
class MyScoutListItemHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<ScoutSongInfo>(itemView, cleanAdapter) {

    override fun onHolderCreated(itemView: View) {
    }

    // Fetches the full song info, then binds it on the main thread.
    override fun updateItem(data: ScoutSongInfo, position: Int) {
        launchOnMain {
            val songInfo = AppComponents.getSongRepository().songAndSave(data.songId)
            // None of this item's views are set until the lookup returns.
            doBind(songInfo, data, position)
        }
    }

    private fun doBind(songInfo: SongInfo, data: ScoutSongInfo, position: Int) {
        val itemView: View = this.itemView
        itemView.iv_album_cover.loadImage(
            CoverUtils.getSongPicture(songInfo, CoverUtils.PicSize.PIC_SIZE_MINI), 16)
        // Song and singer names come from the scout record, while cover and avatar come from the
        // fetched song info.
        itemView.tv_song_name.text = data.songName
        val url: String = CoverUtils.getArtistAvatar("", songInfo.singerMid)

        // The avatar loads only while the holder is attached to a fragment; otherwise this bind
        // leaves the avatar view untouched.
        getAttachedFragment()?.let {
            it.withGlide {
                load(url)
                    .sl()
                    .dF(R.drawable.default_avatar)
                    .dE(R.drawable.default_avatar)
                    .into(itemView.iv_musician_avatar)
            }
        }

        itemView.tv_musician_name.text = data.singerName
        // Set again on each bind so the click carries this item's data and position. With no view
        // model, the click does nothing.
        itemView.setOnClickListener { v ->
            getViewModel(MyScoutViewModel::class.java)?.let {
                it.playSong(v, data, position)
            }
        }

    }
}
