package com.tencent.qqmusicrecognition.bussiness.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.component.song.SongInfo
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils
import com.tencent.qqmusicrecognition.recyclerview.BaseRVAdapter
import com.tencent.qqmusicrecognition.recyclerview.BaseViewHolder
import com.bumptech.glide.Glide

/**
 * The rows of a song list (the recognition history, favourites, scout list): name, singer and cover,
 * with the row's number when [showIndex]. When [manageAble] each row has a check box and the rows
 * can be selected one by one or all at once; [selectCallback] hears how many are selected.
 */
class HistoryAdapter @JvmOverloads constructor(
    context: Context,
    private val manageAble: Boolean = false,
    private val showIndex: Boolean = false
) : BaseRVAdapter<HistoryAdapter.SongModel>(context) {

    /** A row: the song and whether it is selected. */
    data class SongModel(val id: Long, val song: SongInfo, var isSelected: Boolean = false)

    /** Hears the selection change: some rows, all rows, or none selected. */
    interface SelectCallback {
        fun onSelected(count: Int)
        fun onSelectAll(count: Int)
        fun onUnselectAll()
    }

    var selectCallback: SelectCallback? = null

    /** The user's favourite count when the list shows the favourites; -1 otherwise. */
    var favoriteCount = -1

    override fun createVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        BaseViewHolder<SongModel>(LayoutInflater.from(context).inflate(R.layout.item_history_song, parent, false))

    override fun bindVH(holder: RecyclerView.ViewHolder, position: Int) {
        val model = items[position]
        val view = holder.itemView
        val name = model.song.name() ?: ""
        view.findViewById<TextView>(R.id.tv_song_name)!!.text = if (showIndex) "${position + 1}  $name" else name
        view.findViewById<TextView>(R.id.tv_artist_name)!!.text = model.song.singerName
        view.findViewById<CheckBox>(R.id.cb_select_song)!!.apply {
            visibility = if (manageAble) View.VISIBLE else View.GONE
            isChecked = model.isSelected
            isClickable = false
        }
        Glide.with(context).load(CoverUtils.getSongPicture(model.song, CoverUtils.PictureSize.PIC_SIZE_MINI))
            .into(view.findViewById<ImageView>(R.id.iv_album_cover)!!)
    }

    fun getSelectedSongs(): List<SongModel> = items.filter { it.isSelected }

    /** Selects the row at [position], or unselects it when it is selected. */
    fun toggleSelection(position: Int) {
        val model = items.getOrNull(position) ?: return
        model.isSelected = !model.isSelected
        notifyItemChanged(position)
        notifySelection()
    }

    /** Selects every row, or unselects them all when all are selected. */
    fun toggleSelectAll() {
        val select = items.any { !it.isSelected }
        items.forEach { it.isSelected = select }
        notifyDataSetChanged()
        notifySelection()
    }

    /** Unselects every row. */
    fun resetSelection() {
        items.forEach { it.isSelected = false }
        notifyDataSetChanged()
        notifySelection()
    }

    fun clearSelection() = resetSelection()

    private fun notifySelection() {
        val count = items.count { it.isSelected }
        when {
            count == 0 -> selectCallback?.onUnselectAll()
            count == items.size -> selectCallback?.onSelectAll(count)
            else -> selectCallback?.onSelected(count)
        }
    }
}
