/*
 * Base holder for every item on the recognition result page, and owner of the list of holder
 * classes that result-page adapters register. On each bind it sets the item's left and right
 * margins from its two feed flags and its position in the adapter. It then posts a background task
 * that sends an exposure report the first time a CellListData whose first item is a CellItemData
 * is bound, with a flag on the shared view model stopping repeats.
 */
package com.tencent.qqmusicrecognition.bussiness.player.item.cell;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.framework.helpers.ThreadHelper;
import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder;
import com.tencent.qqmusicrecognition.bussiness.player.item.model.CellItemData;
import com.tencent.qqmusicrecognition.bussiness.player.item.data.CellListData;
import com.tencent.qqmusicrecognition.bussiness.player.resultpage.RecognizeResultFragmentViewModel;
import com.tencent.qqmusicrecognition.extensions.ReportExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class PlayerBaseHolder<T>
  extends BaseCleanHolder<T>
{
  public static final Companion Companion = new Companion((byte)0);
  /**
   * Registered by nested cell adapters so that nested rows accept the same item types as the outer
   * page.
   */
  public static final Class<? extends PlayerBaseHolder<? extends Object>>[] HOLDERS = new Class[] { PlayerTitleHolder.class, PlayerCellListHolder.class, PlayerCellPagerHolder.class, PlayerMVHolder.class, PlayerSongHolder.class, PlayerHeaderHolder.class, PlayerOperationHolder.class, PlayerRadioHolder.class };
  private final boolean isHorizontalFeed;
  private final boolean isVerticalFeed;
  
  // Both feed flags default to false when their bit is set in the mask
  public PlayerBaseHolder(View itemView, CleanAdapter cleanAdapter, boolean isVerticalFeed, boolean isHorizontalFeed, int mask, DefaultConstructorMarker marker)
  {
    // Each set mask bit forces its flag to false: with mask 12 (4 | 8), both flags are false
    // whatever is passed.
    this(itemView, cleanAdapter, (mask & 4) != 0 ? false : isVerticalFeed, (mask & 8) != 0 ? false : isHorizontalFeed);
  }
  
  public PlayerBaseHolder(View itemView, CleanAdapter cleanAdapter, boolean isVerticalFeed, boolean isHorizontalFeed)
  {
    super(itemView, cleanAdapter);
    this.isVerticalFeed = isVerticalFeed;
    this.isHorizontalFeed = isHorizontalFeed;
  }
  
  protected final RecognizeResultFragmentViewModel getVm()
  {
    return getViewModel(RecognizeResultFragmentViewModel.class);
  }
  
  public final boolean isHorizontalFeed()
  {
    return this.isHorizontalFeed;
  }
  
  public final boolean isVerticalFeed()
  {
    return this.isVerticalFeed;
  }
  
  @Override
  public void updateItem(final T data, int position)
  {
    // Horizontal feeds use half margins between cells and full margins at both ends
    int leftMargin;
    if (this.isVerticalFeed) {
      leftMargin = CellLayoutConfig.getDefaultMargin();
    } else if (this.isHorizontalFeed) {
      if (position == 0) {
        leftMargin = CellLayoutConfig.getDefaultMargin();
      } else {
        leftMargin = CellLayoutConfig.getDefaultMargin() / 2;
      }
    } else {
      leftMargin = 0;
    }
    int rightMargin = 0;
    if (this.isVerticalFeed) {
      rightMargin = CellLayoutConfig.getDefaultMargin();
    } else if (this.isHorizontalFeed) {
      // Position is compared with the item count of this holder's own adapter. A single-item feed
      // is both first and last, so it gets full margins on both sides.
      if (position == getCleanAdapter().items.size() - 1) {
        rightMargin = CellLayoutConfig.getDefaultMargin();
      } else {
        rightMargin = CellLayoutConfig.getDefaultMargin() / 2;
      }
    }
    ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)(!(layoutParams instanceof ViewGroup.MarginLayoutParams) ? null : layoutParams);
    // Layout params are reassigned only when a margin has changed, so binding with unchanged
    // margins requests no new layout.
    if ((params != null) && ((params.leftMargin != leftMargin) || (params.rightMargin != rightMargin)))
    {
      params.leftMargin = leftMargin;
      params.rightMargin = rightMargin;
      this.itemView.setLayoutParams((ViewGroup.LayoutParams)params);
    }
    final RecognizeResultFragmentViewModel vm = getVm();
    if (vm != null) {
      // Reports once per view model when a cell list of item cells is shown
      ThreadHelper.runInBackground((Function0)() -> {
        // The check runs on the background thread and sets the flag only after reporting, so each
        // view model reports at most once after a send.
        if (!vm.hasReportedCellList && data instanceof CellListData
            && ((CellListData)data).items.get(0) instanceof CellItemData)
        {
          ReportExtKt.reportExposure(5000045);
          vm.hasReportedCellList = true;
        }
        return Unit.INSTANCE;
      });
    }
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(byte marker)
    {
      this();
    }
  }
}
