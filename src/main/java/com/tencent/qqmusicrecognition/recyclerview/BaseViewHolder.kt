package com.tencent.qqmusicrecognition.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The holder of a [BaseRVAdapter] row that shows a [T]; [containerView] is the row's view, in which
 * the adapter looks its views up.
 */
open class BaseViewHolder<T>(val containerView: View) : RecyclerView.ViewHolder(containerView)
