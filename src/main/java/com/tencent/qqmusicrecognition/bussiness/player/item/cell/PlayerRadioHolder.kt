/*
 * Shows one radio of a strip from a CellItemData and opens that radio when the row is tapped. The
 * tap handler is set once, while the texts and picture are set again on each bind.
 */
package com.tencent.qqmusicrecognition.bussiness.player.item.cell

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.player.item.model.CellItemData
import com.tencent.qqmusicrecognition.extensions.load
import com.tencent.qqmusicrecognition.router.ActivityLauncher

/**
 * A radio of a radio strip: its cover, name, description and listen count; a tap opens the radio.
 */
@CleanHolderLayout(R.layout.item_detail_more_radio_item)
class PlayerRadioHolder(itemView: View, cleanAdapter: CleanAdapter) : BaseCleanHolder<CellItemData>(itemView, cleanAdapter) {

    override fun onHolderCreated(view: View) {
        // The id is read from data at tap time, so the handler follows the latest bind without
        // being set again; with no data bound it passes -1.
        view.setOnClickListener { ActivityLauncher.openRadio(it.context, data?.id ?: -1) }
    }

    override fun updateItem(data: CellItemData, position: Int) {
        itemView.findViewById<TextView>(R.id.minority_radio_text)!!.text = data.name
        itemView.findViewById<TextView>(R.id.minority_radio_tips)!!.text = data.desc
        // A null listen count sets null text, which leaves the view empty.
        itemView.findViewById<TextView>(R.id.tv_listen_all)!!.text = data.radioListenCount?.toString()
        itemView.findViewById<ImageView>(R.id.minority_radio)!!.load(data.pic)
    }
}
