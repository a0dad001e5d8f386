/*
 * Binds one scout list row. Each bind looks up the full song info in a coroutine, then fills in
 * the cover, song name, artist avatar and artist name, and sets a click handler that forwards to
 * MyScoutViewModel. A bind counter shared by updateItem and its coroutine drops lookups that
 * finish after a newer bind has started on a reused holder.
 */
package com.tencent.qqmusicrecognition.bussiness.scout.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tencent.component.song.SongInfo
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo
import com.tencent.qqmusicrecognition.bussiness.scout.vm.MyScoutViewModel
import com.tencent.qqmusicrecognition.extensions.AppComponents
import com.tencent.qqmusicrecognition.ext.launchOnMain
import com.tencent.qqmusicrecognition.extensions.loadImage
import com.tencent.qqmusicrecognition.songinfo.songAndSave
import com.tencent.qqmusicrecognition.extensions.withGlide
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils

@CleanHolderLayout(R.layout.item_my_scout)
class MyScoutListItemHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<ScoutSongInfo>(itemView, cleanAdapter) {

    override fun onHolderCreated(itemView: View) {
    }

    /**
     * Raised on every bind; a coroutine only binds its views if the value it captured still
     * matches.
     */
    private var bindSeq = 0

    // Fetches the full song info, then binds it on the main thread.
    override fun updateItem(data: ScoutSongInfo, position: Int) {
        val seq = ++bindSeq
        launchOnMain {
            val songInfo = AppComponents.getSongInfoManager().songAndSave(data.songId.toLong())
            // Example: item A binds with seq 1, then B with seq 2 before A's lookup returns; A
            // sees 1 != 2 and leaves the views to B.
            if (seq != bindSeq) return@launchOnMain
            doBind(songInfo, data, position)
        }
    }

    private fun doBind(songInfo: SongInfo, data: ScoutSongInfo, position: Int) {
        val itemView: View = this.itemView
        itemView.findViewById<ImageView>(R.id.iv_album_cover)!!.loadImage(
            CoverUtils.getSongPicture(songInfo, CoverUtils.PictureSize.PIC_SIZE_MINI))
        itemView.findViewById<TextView>(R.id.tv_song_name)!!.text = data.songName
        val url: String? = CoverUtils.getArtistAvatar("", songInfo.singerId)

        // With no attached fragment the avatar view keeps whatever image it had before.
        attachedFragment?.let {
            it.withGlide {
                load(url)
                    .circleCrop()
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .into(itemView.findViewById<ImageView>(R.id.iv_musician_avatar)!!)
            }
        }

        itemView.findViewById<TextView>(R.id.tv_musician_name)!!.text = data.singerName
        // The listener captures this bind's data and position, and a later bind replaces it; if no
        // MyScoutViewModel is returned, a click does nothing.
        itemView.setOnClickListener { v ->
            getViewModel(MyScoutViewModel::class.java)?.let {
                it.onMyScoutItemClicked(v, data, position)
            }
        }

    }
}
