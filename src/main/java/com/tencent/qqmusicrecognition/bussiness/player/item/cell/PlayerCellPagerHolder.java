/*
 * Shows pager-style cell data as a nested list that snaps one child per fling, using the inherited
 * binding and sub adapter. On each bind it replaces the list items and, if one is supplied,
 * installs a shared view pool.
 */
package com.tencent.qqmusicrecognition.bussiness.player.item.cell;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.player.item.data.CellPagerData;
import com.tencent.qqmusicrecognition.databinding.PlayerCellListBinding;

@CleanHolderLayout(R.layout.player_cell_list)
public final class PlayerCellPagerHolder extends PlayerBaseCellListHolder<CellPagerData> {

    public PlayerCellPagerHolder(View itemView, CleanAdapter cleanAdapter) {
        super(itemView, cleanAdapter);
    }

    @Override
    public final void injectSnapHelper(RecyclerView recyclerView) {
        // PagerSnapHelper throws if the RecyclerView already has an OnFlingListener, so this must
        // attach only once per list.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
    }

    @Override
    public final void updateItem(CellPagerData cellPagerData, int position) {
        super.updateItem(cellPagerData, position);
        // Holders are recycled across positions, so every bind replaces the items rather than
        // appending to them.
        getSubCleanAdapter().setData(cellPagerData.items);
        // When no pool is supplied, or the binding or its list is null, the list keeps whatever
        // pool it already had.
        if (cellPagerData.recycledViewPool != null) {
            PlayerCellListBinding binding = getBinding();
            if (binding != null) {
                RecyclerView recyclerView = binding.recyclerView;
                if (recyclerView != null) {
                    recyclerView.setRecycledViewPool(cellPagerData.recycledViewPool);
                }
            }
        }
    }
}
