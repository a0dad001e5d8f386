package com.tencent.qqmusicrecognition.bussiness.discovery.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo
import com.tencent.qqmusicrecognition.extensions.loadSongCover
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils
import com.tencent.qqmusicrecognition.router.ActivityLauncher

/**
 * A scouted song of the discovery screen's carousel: its name, its musician and its cover; a tap
 * opens the scout page, as a tap on the carousel's row does.
 */
@CleanHolderLayout(R.layout.item_scout)
class ScoutCleanHolder(itemView: View, cleanAdapter: CleanAdapter) : BaseCleanHolder<ScoutSongInfo>(itemView, cleanAdapter) {

    override fun onHolderCreated(view: View) {
        view.setOnClickListener { ActivityLauncher.openScouter(it.context) }
    }

    override fun updateItem(data: ScoutSongInfo, position: Int) {
        itemView.findViewById<TextView>(R.id.tv_song_name)!!.text = data.songName
        itemView.findViewById<TextView>(R.id.tv_singer_name)!!.text = data.singerName
        data.entity?.let {
            itemView.findViewById<ImageView>(R.id.iv_singer_avatar)!!.loadSongCover(context, it, CoverUtils.PictureSize.PIC_SIZE_MINI)
        }
    }
}
