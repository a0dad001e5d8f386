package com.tencent.qqmusicrecognition.widget.float_menu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A small menu that floats over the view it is shown at: one row per entry; a tap on a row closes
 * the menu and runs the entry's listener.
 */
class FloatMenu(private val context: Context) {

    /** Hears a tap on an entry of the menu. */
    interface OnItemClickListener {
        fun onClick()
    }

    private val entries = mutableListOf<Pair<String, OnItemClickListener>>()

    /** Adds the entry [title], which runs [listener]. */
    fun addItem(title: String, listener: OnItemClickListener): FloatMenu {
        entries.add(title to listener)
        return this
    }

    /** Shows the menu below [anchor]. */
    fun show(anchor: View): PopupWindow {
        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val popup = PopupWindow(rows, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        entries.forEach { (title, listener) ->
            rows.addView(TextView(context).apply {
                text = title
                setOnClickListener {
                    popup.dismiss()
                    listener.onClick()
                }
            })
        }
        popup.showAsDropDown(anchor)
        return popup
    }
}
