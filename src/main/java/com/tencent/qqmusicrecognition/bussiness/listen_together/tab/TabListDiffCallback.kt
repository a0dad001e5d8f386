/*
 * Adapts two listen tab lists to DiffUtil and leaves item comparison to the view model's
 * compareBaseListenData. That one comparison answers both the identity check and the content
 * check, so matched items are always reported unchanged. DiffUtil therefore yields only
 * insertions, removals and moves, never change updates.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab

import androidx.recyclerview.widget.DiffUtil
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders.BaseListenData

class TabListDiffCallback(private val model: ListenTabViewModel, private val oldList: List<BaseListenData>, private val newList: List<BaseListenData>) : DiffUtil.Callback() {
    public override fun getOldListSize(): Int {
        return oldList.size
    }

    public override fun getNewListSize(): Int {
        return newList.size
    }

    public override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return model.compareBaseListenData(oldList.get(oldItemPosition), newList.get(newItemPosition))
    }

    public override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return model.compareBaseListenData(oldList.get(oldItemPosition), newList.get(newItemPosition))
    }
}
