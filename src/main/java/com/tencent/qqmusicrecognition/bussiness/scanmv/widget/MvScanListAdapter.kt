/*
 * Shows dataList in a RecyclerView with rows built in code rather than inflated: a vertical
 * LinearLayout holding a title and a singer TextView. Callers change dataList directly, so they
 * must notify the adapter themselves.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv.widget

import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The scan result list: each MV's title and singer; a tap hands its vid to [onItemClick]. */
class MvScanListAdapter(private val onItemClick: (String) -> Unit) :
    RecyclerView.Adapter<MvScanListAdapter.Holder>() {
    val dataList = mutableListOf<MvScanListData>()

    /**
     * Keeps the row and both text views so binding needs no view lookups.
     */
    class Holder(val row: LinearLayout, val title: TextView, val singer: TextView) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val title = TextView(context).apply {
            setTextColor(Color.BLACK)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        val singer = TextView(context).apply { setTextColor(Color.GRAY) }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // RecyclerView.LayoutParams lets the row span the list's width and wrap its two lines.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(title)
            addView(singer)
        }
        return Holder(row, title, singer)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = dataList[position]
        holder.title.text = item.title
        holder.singer.text = item.singer
        // The listener is set again on each bind so a recycled row reports the vid of the item it
        // now shows, not its old one.
        holder.row.setOnClickListener { onItemClick(item.vid) }
    }

    override fun getItemCount(): Int = dataList.size
}
