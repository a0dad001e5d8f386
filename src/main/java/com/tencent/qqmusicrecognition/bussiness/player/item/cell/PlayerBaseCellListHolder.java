/*
 * Base for result-page holders that show a horizontal row of cells through a nested CleanAdapter.
 * Both the data binding and the nested adapter are created lazily on first access, and
 * onHolderCreated wires them into the row's RecyclerView. Subclasses must supply the snap
 * behaviour and fill the nested adapter with data.
 */
package com.tencent.qqmusicrecognition.bussiness.player.item.cell;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.player.resultpage.RecognizeResultFragment;
import com.tencent.qqmusicrecognition.databinding.PlayerCellListBinding;

import java.util.Arrays;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

@CleanHolderLayout(R.layout.player_cell_list)
public abstract class PlayerBaseCellListHolder<T>
  extends PlayerBaseHolder<T>
{
  private final Lazy bindingLazy;
  private final Lazy subCleanAdapterLazy;
  
  public PlayerBaseCellListHolder(final View itemView, final CleanAdapter cleanAdapter)
  {
    // Mask 12 sets bits 4 and 8, so both feed flags become false and PlayerBaseHolder.updateItem
    // leaves this row's own left and right margins at 0.
    super(itemView, cleanAdapter, false, false, 12, null);
    this.bindingLazy = LazyKt.lazy((Function0)() -> (PlayerCellListBinding)DataBindingUtil.bind(itemView));
    // The nested adapter is bound to the same fragment as the outer one, or to its context otherwise
    this.subCleanAdapterLazy = LazyKt.lazy((Function0)() -> {
      Fragment fragment = cleanAdapter.fragment;
      CleanAdapter adapter;
      if (fragment != null) {
        adapter = new CleanAdapter(fragment);
      } else {
        adapter = null;
      }
      if (adapter == null) {
        adapter = new CleanAdapter(cleanAdapter.getActivity());
      }
      // The nested adapter registers the same holder classes as the outer list,
      // PlayerCellListHolder among them, so a cell can be any of those types.
      Class[] holders = PlayerBaseHolder.HOLDERS;
      adapter.addHolders(Arrays.copyOf(holders, holders.length));
      return adapter;
    });
  }
  
  protected final PlayerCellListBinding getBinding()
  {
    return (PlayerCellListBinding)this.bindingLazy.getValue();
  }
  
  protected final CleanAdapter getSubCleanAdapter()
  {
    return (CleanAdapter)this.subCleanAdapterLazy.getValue();
  }
  
  public abstract void injectSnapHelper(RecyclerView recyclerView);
  
  @Override
  public void onHolderCreated(View itemView)
  {
    PlayerCellListBinding binding = getBinding();
    // If the binding is null, the row is left with no layout manager, adapter or snap helper.
    if (binding == null) {
      return;
    }
    RecyclerView recyclerView = binding.recyclerView;
    if (recyclerView == null) {
      return;
    }
    Fragment attachedFragment = getAttachedFragment();
    // The shared pool applies only when the holder is attached to a RecognizeResultFragment;
    // otherwise the row keeps its own pool.
    RecognizeResultFragment fragment = (RecognizeResultFragment)(!(attachedFragment instanceof RecognizeResultFragment) ? null : attachedFragment);
    if (fragment != null)
    {
      // Cells of all lists on the result page share one view pool
      RecyclerView.RecycledViewPool pool = fragment.fragmentRecycledViewPool;
      if (pool != null) {
        recyclerView.setRecycledViewPool(pool);
      }
    }
    recyclerView.setHasFixedSize(true);
    // Nested scrolling is off so this horizontal row does not pass scrolls
    // to the parent.
    recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    recyclerView.setHorizontalScrollBarEnabled(false);
    recyclerView.setVerticalScrollBarEnabled(false);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    recyclerView.setAdapter((RecyclerView.Adapter)getSubCleanAdapter());
    // Keeps up to six off-screen cells in the view cache, so they return without rebinding when
    // scrolled back.
    recyclerView.setItemViewCacheSize(6);
    // Called last, after the layout manager and adapter are set, so the subclass's snap helper
    // works on the finished row.
    injectSnapHelper(recyclerView);
  }
}
