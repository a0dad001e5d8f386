/*
 * Feeds the discovery screen's RecyclerView: positions 0 to 3 are fixed rows for radio, scout,
 * title and play, and every later position shows one entry of listData. getItemViewType maps a
 * position to a type, onCreateViewHolder maps that type to a holder built by that holder's
 * companion factory, and onBindViewHolder picks its work by the holder's class. The radio and
 * scout rows each hold a nested CleanAdapter that is created on first bind and reused afterwards,
 * and the scout row also runs an auto-scroll loop on its holder's main-thread Handler. Binding
 * reads radioInfo, scoutInfo and listData as they stand at that moment, so a change to them only
 * shows once the affected rows are bound again.
 */
package com.tencent.qqmusicrecognition.bussiness.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.frontend.text.DimenUtils;
import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusicrecognition.bussiness.discovery.item.ScoutCleanHolder;
import com.tencent.qqmusicrecognition.bussiness.player.item.cell.PlayerRadioHolder;
import com.tencent.qqmusicrecognition.bussiness.player.item.model.CellItemData;
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo;
import com.tencent.qqmusicrecognition.databinding.DiscoveryItemListBinding;
import com.tencent.qqmusicrecognition.databinding.DiscoveryItemPlayBinding;
import com.tencent.qqmusicrecognition.databinding.DiscoveryItemRadioBinding;
import com.tencent.qqmusicrecognition.databinding.DiscoveryItemScoutBinding;
import com.tencent.qqmusicrecognition.databinding.DiscoveryItemTitleBinding;
import com.tencent.qqmusicrecognition.extensions.ReportExtKt;
import com.tencent.qqmusicrecognition.recyclerview.layoutmanager.CarouselLayoutManager;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class DiscoveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public static final Companion Companion = new Companion();
  
  /**
   * Radio row data; it may be null, in which case the radio row binds an empty DiscoveryRadioData.
   */
  DiscoveryRadioData radioInfo;
  
  private final DiscoveryViewModel viewModel;
  
  /**
   * Rows after the four fixed ones: its size plus 4 is the item count, and entry i shows at
   * adapter position i + 4.
   */
  final List<DiscoveryListItemData> listData;
  
  /**
   * Handed to the scout carousel's CleanAdapter on each bind of the scout row.
   */
  List<ScoutSongInfo> scoutInfo;
  
  public DiscoveryAdapter(DiscoveryViewModel viewModel) {
    this.viewModel = viewModel;
    this.listData = new ArrayList();
    this.scoutInfo = new ArrayList();
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Must stay in step with getItemViewType: 0 is radio, 1 scout, 2 title, 3 play, and 4 or any
    // unknown type falls back to a list row.
    switch (viewType) {
      default:
        return ListViewHolder.Companion.from(parent);
      case 4:
        return ListViewHolder.Companion.from(parent);
      case 3:
        return PlayViewHolder.Companion.from(parent);
      case 2:
        return TitleViewHolder.Companion.from(parent);
      case 1:
        return ScoutViewHolder.Companion.from(parent);
      case 0:
        break;
    } 
    return RadioViewHolder.Companion.from(parent);
  }
  
  // Four fixed rows (radio, scout, title, play) come before the list items.
  @Override
  public final int getItemCount() {
    return this.listData.size() + 4;
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof RadioViewHolder) {
      RadioViewHolder radioViewHolder = (RadioViewHolder)holder;
      DiscoveryRadioData disc = this.radioInfo;
      if (disc == null)
        disc = new DiscoveryRadioData(null); 
      // The nested adapter and its horizontal LinearLayoutManager are set up once per holder; a
      // recycled holder keeps them and only receives new data below.
      if (radioViewHolder.cleanAdapter == null) {
        RecyclerView rv = radioViewHolder.binding.recyclerView;
        Context context = rv.getContext();
        CleanAdapter cleanAdapter = new CleanAdapter(context);
        radioViewHolder.cleanAdapter = cleanAdapter.addHolders(PlayerRadioHolder.class);
        RecyclerView recyclerView = radioViewHolder.binding.recyclerView;
        recyclerView.setAdapter(radioViewHolder.cleanAdapter);
        Context context1 = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context1, LinearLayoutManager.HORIZONTAL, false));
      } 
      CleanAdapter cleanAdapter = radioViewHolder.cleanAdapter;
      if (cleanAdapter == null)
        return; 
      // A missing radio list becomes an empty list, so the nested adapter is cleared instead of
      // keeping rows from an earlier bind.
      List<CellItemData> list = disc.getRadioList();
      if (list == null)
        list = new ArrayList(); 
      cleanAdapter.setData((List) list);
      return;
    } 
    if (holder instanceof ScoutViewHolder) {
      final ScoutViewHolder scoutViewHolder = (ScoutViewHolder)holder;
      List<ScoutSongInfo> list = this.scoutInfo;
      // The listener is replaced on every bind; a tap opens the scouter screen and reports click
      // 1000098.
      scoutViewHolder.binding.itemRoot.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ActivityLauncher.openScouter(scoutViewHolder.context);
          ReportExtKt.reportClick(1000098);
        }
      });
      if (scoutViewHolder.cleanAdapter == null) {
        RecyclerView rv = scoutViewHolder.binding.recyclerView;
        Context context = rv.getContext();
        scoutViewHolder.cleanAdapter = (new CleanAdapter(context)).addHolders(ScoutCleanHolder.class);
        RecyclerView recyclerView = scoutViewHolder.binding.recyclerView;
        recyclerView.setAdapter(scoutViewHolder.cleanAdapter);
        Context context1 = recyclerView.getContext();
        // The builder gets the negative of 10 dp in pixels; on a screen with a density factor of 3
        // that is -30.
        int objectStep = -(int) DimenUtils.dpToPx(10);
        CarouselLayoutManager.Builder builder = new CarouselLayoutManager.Builder(context1, objectStep);
        builder.itemScale = 1.0F;
        CarouselLayoutManager lm = new CarouselLayoutManager(builder);
        // Item scale 1.0 and infinite mode are set on the builder and manager before the manager
        // is attached to the carousel.
        lm.setInfinite(true);
        recyclerView.setLayoutManager(lm);
      } 
      CleanAdapter cleanAdapter = scoutViewHolder.cleanAdapter;
      if (cleanAdapter != null)
        cleanAdapter.setData((List) list); 
      Logger.Companion.i("DiscoveryAdapter", "[autoScroll] ");
      // Scrolls the carousel a little and reposts itself, so it keeps moving.
      Runnable r = new Runnable() {
        @Override
        public void run() {
          // At 2 px every 16 ms the carousel moves about 125 px per second.
          scoutViewHolder.binding.recyclerView.scrollBy(2, 0);
          scoutViewHolder.getHandler().postDelayed(this, 16L);
        }
      };
      // Clearing every pending callback first means a rebind restarts the loop instead of adding a
      // second loop that would double the scroll speed.
      scoutViewHolder.getHandler().removeCallbacksAndMessages(null);
      // The first step waits 700 ms; after that the runnable reposts itself a frame (16 ms) later
      // until removeCallbacksAndMessages clears it (a repost with no delay would never let the main
      // loop idle).
      scoutViewHolder.getHandler().postDelayed(r, 700L);
      // The exposure is reported on every bind of the scout row, including rebinds of a recycled
      // holder.
      ReportExtKt.reportExposure(5000066);
      return;
    } 
    if (holder instanceof TitleViewHolder) {
      TitleViewHolder titleViewHolder = (TitleViewHolder)holder;
      DiscoveryViewModel disc = this.viewModel;
      // executePendingBindings applies the view model now rather than on the next frame, so the
      // row is measured with its data.
      titleViewHolder.binding.setViewModel(disc);
      titleViewHolder.binding.executePendingBindings();
      return;
    } 
    if (holder instanceof PlayViewHolder) {
      PlayViewHolder playViewHolder = (PlayViewHolder)holder;
      DiscoveryViewModel disc = this.viewModel;
      // Same immediate binding as the title row, with the same shared view model.
      playViewHolder.binding.setViewModel(disc);
      playViewHolder.binding.executePendingBindings();
      return;
    } 
    if (holder instanceof ListViewHolder) {
      ListViewHolder listViewHolder = (ListViewHolder)holder;
      DiscoveryViewModel disc = this.viewModel;
      List<DiscoveryListItemData> list = this.listData;
      // Position 4 maps to listData index 0; the binding receives this list index, not the adapter
      // position.
      int index = position - 4;
      DiscoveryListItemData discoveryListItemData = list.get(index);
      listViewHolder.binding.setViewModel(disc);
      listViewHolder.binding.setItem(discoveryListItemData);
      listViewHolder.binding.setPosition(index);
      listViewHolder.binding.executePendingBindings();
    } 
  }
  
  @Override
  public final int getItemViewType(int position) {
    // Positions past 3 all share type 4, which matches the offset of 4 used in getItemCount and
    // onBindViewHolder.
    switch (position) {
      default:
        return 4;
      case 3:
        return 3;
      case 2:
        return 2;
      case 1:
        return 1;
      case 0:
        break;
    } 
    return 0;
  }
  
  /**
   * Keeps the parent's context for the click handler and owns the Handler that drives the
   * auto-scroll loop.
   */
  static final class ScoutViewHolder extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion();
    
    CleanAdapter cleanAdapter;
    
    final Context context;
    
    final DiscoveryItemScoutBinding binding;
    
    /**
     * Built on the first getHandler call; the Handler posts to the main looper, so the scroll loop
     * runs on the UI thread.
     */
    private final Lazy<Handler> handlerLazy;
    
    public ScoutViewHolder(Context context, DiscoveryItemScoutBinding binding) {
      super(binding.getRoot());
      this.context = context;
      this.binding = binding;
      this.handlerLazy = LazyKt.lazy(new Function0<Handler>() {
        @Override
        public Handler invoke() {
          return new Handler(Looper.getMainLooper());
        }
      });
    }
    
    final Handler getHandler() {
      return (Handler)this.handlerLazy.getValue();
    }
    
    public static final class Companion {
      private Companion() {}
      
      public final DiscoveryAdapter.ScoutViewHolder from(ViewGroup parent) {
        // Inflates with attachToRoot false because RecyclerView attaches the item view itself.
        DiscoveryItemScoutBinding binding = DiscoveryItemScoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Context context = parent.getContext();
        return new DiscoveryAdapter.ScoutViewHolder(context, binding);
      }
    }
  }
  
  /**
   * cleanAdapter starts null and is filled in by the adapter's first bind of this holder.
   */
  public static final class RadioViewHolder extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion();
    
    CleanAdapter cleanAdapter;
    
    final DiscoveryItemRadioBinding binding;
    
    public RadioViewHolder(DiscoveryItemRadioBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
    
    public static final class Companion {
      private Companion() {}
      
      public final DiscoveryAdapter.RadioViewHolder from(ViewGroup parent) {
        DiscoveryItemRadioBinding binding = DiscoveryItemRadioBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new DiscoveryAdapter.RadioViewHolder(binding);
      }
    }
  }
  
  /**
   * List rows receive the view model, one listData entry and that entry's index through the data
   * binding.
   */
  public static final class ListViewHolder extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion();
    
    final DiscoveryItemListBinding binding;
    
    public ListViewHolder(DiscoveryItemListBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
    
    public static final class Companion {
      private Companion() {}
      
      public final DiscoveryAdapter.ListViewHolder from(ViewGroup parent) {
        DiscoveryItemListBinding binding = DiscoveryItemListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new DiscoveryAdapter.ListViewHolder(binding);
      }
    }
  }
  
  /**
   * Play row; holds only the binding that the adapter gives the view model.
   */
  public static final class PlayViewHolder extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion();
    
    final DiscoveryItemPlayBinding binding;
    
    public PlayViewHolder(DiscoveryItemPlayBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
    
    public static final class Companion {
      private Companion() {}
      
      public final DiscoveryAdapter.PlayViewHolder from(ViewGroup parent) {
        DiscoveryItemPlayBinding binding = DiscoveryItemPlayBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new DiscoveryAdapter.PlayViewHolder(binding);
      }
    }
  }
  
  /**
   * Title row; like the play row, it only carries the binding for the shared view model.
   */
  public static final class TitleViewHolder extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion();
    
    final DiscoveryItemTitleBinding binding;
    
    public TitleViewHolder(DiscoveryItemTitleBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
    
    public static final class Companion {
      private Companion() {}
      
      public final DiscoveryAdapter.TitleViewHolder from(ViewGroup parent) {
        DiscoveryItemTitleBinding binding = DiscoveryItemTitleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new DiscoveryAdapter.TitleViewHolder(binding);
      }
    }
  }
  
  public static final class Companion {
    private Companion() {}
  }
}
