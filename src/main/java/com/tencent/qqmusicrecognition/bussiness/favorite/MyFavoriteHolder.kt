/*
 * Binds one favourite song to a row and routes the row's gestures to MyFavoriteViewModel. Rows
 * with no bound data ignore both taps and long presses.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.tencent.qqmusic.cleanadapter.CleanAdapter
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils
import com.tencent.qqmusicrecognition.util.AppResources
import com.tencent.qqmusicrecognition.widget.float_menu.FloatMenu

/**
 * A row of the my-favourites list: the song's name, singer and cover. A tap plays the list from
 * this song; a long press offers to delete the favourite.
 */
@CleanHolderLayout(R.layout.item_history_song)
class MyFavoriteHolder(itemView: View, cleanAdapter: CleanAdapter) : BaseCleanHolder<ItemMyFavorite>(itemView, cleanAdapter) {

    /**
     * May be null: a tap then does nothing, and a long press is left unconsumed.
     */
    private val viewModel = getViewModel(MyFavoriteViewModel::class.java)

    override fun onHolderCreated(view: View) {
        view.setOnClickListener {
            val item = data ?: return@setOnClickListener
            // A tap hands the view model every favourite now in the adapter and this row's index
            // among them. For example, the third of five rows gives index 2.
            val items = cleanAdapter.getData(ItemMyFavorite::class.java)
            viewModel?.onFavoriteItemClicked(items.map { it.songInfo }, items.indexOf(item), context)
        }
        view.setOnLongClickListener {
            // Returning false when the data or the view model is missing leaves the long press to
            // other handlers.
            val item = data ?: return@setOnLongClickListener false
            val model = viewModel ?: return@setOnLongClickListener false
            // The delete listener gets the view model and this row's item, so its action concerns
            // exactly this favourite.
            FloatMenu(context).addItem(AppResources.getString(R.string.delete), FloatMenuDeleteListener(model, item)).show(view)
            true
        }
    }

    override fun updateItem(data: ItemMyFavorite, position: Int) {
        itemView.findViewById<TextView>(R.id.tv_song_name)!!.text = data.songInfo.name()
        itemView.findViewById<TextView>(R.id.tv_artist_name)!!.text = data.songInfo.singerName
        // The shared song-row layout has a check box; it is always hidden here, since this list
        // has no selection mode.
        itemView.findViewById<View>(R.id.cb_select_song)!!.visibility = View.GONE
        // The cover is the mini-size song picture, loaded by Glide straight into the row's image
        // view.
        Glide.with(context).load(CoverUtils.getSongPicture(data.songInfo, CoverUtils.PictureSize.PIC_SIZE_MINI))
            .into(itemView.findViewById<ImageView>(R.id.iv_album_cover)!!)
    }
}
