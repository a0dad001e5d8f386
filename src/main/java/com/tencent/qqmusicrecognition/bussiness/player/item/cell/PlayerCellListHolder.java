/*
 * Concrete cell row for CellListData that snaps to edges with EdgeSnapHelper. On each bind, the
 * base class sets the margins first, then this holder passes the list's items to the nested
 * adapter that fills the horizontal row.
 */
package com.tencent.qqmusicrecognition.bussiness.player.item.cell;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.player.item.data.CellListData;

@CleanHolderLayout(R.layout.player_cell_list)
public final class PlayerCellListHolder
  extends PlayerBaseCellListHolder<CellListData>
{
  public PlayerCellListHolder(View itemView, CleanAdapter cleanAdapter)
  {
    super(itemView, cleanAdapter);
  }
  
  @Override
  public final void injectSnapHelper(RecyclerView recyclerView)
  {
    new EdgeSnapHelper().attachToRecyclerView(recyclerView);
  }
  
  @Override
  public final void updateItem(CellListData data, int position)
  {
    super.updateItem(data, position);
    // The row's cells come from data.items and are handed to the lazily created nested adapter on
    // every bind.
    getSubCleanAdapter().setData(data.items);
  }
}
