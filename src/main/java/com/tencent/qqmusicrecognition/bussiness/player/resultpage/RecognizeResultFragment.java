package com.tencent.qqmusicrecognition.bussiness.player.resultpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.framework.helpers.ThreadHelper;
import com.tencent.blackkey.frontend.text.NotchScreenAdapter;
import com.tencent.component.song.SongInfo;
import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.innovation.common.filelog.LogHelper;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.IBackEvent;
import com.tencent.qqmusicrecognition.base.view.BaseFragment;
import com.tencent.qqmusicrecognition.bussiness.favorite.BtnFavoriteHelper;
import com.tencent.qqmusicrecognition.bussiness.home.HomeBridge;
import com.tencent.qqmusicrecognition.bussiness.player.MagicColorKt;
import com.tencent.qqmusicrecognition.bussiness.player.item.PlayerViewMode;
import com.tencent.qqmusicrecognition.bussiness.player.item.cell.CellLayoutConfig;
import com.tencent.qqmusicrecognition.bussiness.player.item.cell.PlayerBaseHolder;
import com.tencent.qqmusicrecognition.bussiness.player.item.cell.PlayerHeaderHolder;
import com.tencent.qqmusicrecognition.bussiness.player.item.model.CellItemData;
import com.tencent.qqmusicrecognition.bussiness.player.item.data.HeaderCellData;
import com.tencent.qqmusicrecognition.bussiness.player.item.data.OperationCellData;
import com.tencent.qqmusicrecognition.bussiness.player.item.data.PlayerCellData;
import com.tencent.qqmusicrecognition.bussiness.player.item.data.RootData;
import com.tencent.qqmusicrecognition.bussiness.player.item.data.TitleCellData;
import com.tencent.qqmusicrecognition.databinding.FragmentRecognizeResultBinding;
import com.tencent.qqmusicrecognition.events.DefaultEventBus;
import com.tencent.qqmusicrecognition.extensions.ActivityExtKt;
import com.tencent.qqmusicrecognition.util.AppResources;
import com.tencent.qqmusicrecognition.util.DisplayUtil;
import com.tencent.qqmusicrecognition.util.RecyclerViewTouchSlopUtil;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;
import com.tencent.qqmusicrecognition.widget.PlayerFrameLayout;

import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@Metadata(mv = {1, 4, 1}, d1 = "\0x\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 42\u00020\u00012\u00020\u0002:\u00014B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0012\u0010\u0012\u001a\u00020\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0002J\u0010\u0010\u0016\u001a\u00020\u00132\u0006\u0010\u0017\u001a\u00020\u0018H\u0002J\b\u0010\u0019\u001a\u00020\u0013H\u0002J\b\u0010\u001a\u001a\u00020\u0013H\u0002J\u0010\u0010\u001b\u001a\u00020\u00132\u0006\u0010\u001c\u001a\u00020\u0005H\u0002J\u0010\u0010\u001d\u001a\u00020\u00132\u0006\u0010\u001e\u001a\u00020\u001fH\u0002J\b\u0010 \u001a\u00020!H\u0016J\u0012\u0010\"\u001a\u00020\u00132\b\u0010#\u001a\u0004\u0018\u00010$H\u0016J\b\u0010%\u001a\u00020\u000fH\u0016J&\u0010&\u001a\u0004\u0018\u00010\u001f2\u0006\u0010'\u001a\u00020(2\b\u0010)\u001a\u0004\u0018\u00010*2\b\u0010#\u001a\u0004\u0018\u00010$H\u0016J\b\u0010+\u001a\u00020\u0013H\u0016J\u0010\u0010,\u001a\u00020\u00132\u0006\u0010-\u001a\u00020\u000fH\u0016J\b\u0010.\u001a\u00020\u0013H\u0002J\b\u0010/\u001a\u00020\u0013H\u0002J\u001c\u00100\u001a\u0004\u0018\u00010\u001f2\u0006\u00101\u001a\u0002022\b\u0010)\u001a\u0004\u0018\u00010*H\u0016J\b\u00103\u001a\u00020\u0013H\u0002R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u0014\u0010\n\u001a\u00020\u000bX\u0080\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u000e\u0010\u000e\u001a\u00020\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0011X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u00065", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/player/resultpage/RecognizeResultFragment;",
        "Lcom/tencent/qqmusicrecognition/base/view/BaseFragment;", "Lcom/tencent/qqmusicrecognition/base/IBackEvent;",
        "()V", "binding", "Lcom/tencent/qqmusicrecognition/databinding/FragmentRecognizeResultBinding;",
        "btnFavoriteHelper", "Lcom/tencent/qqmusicrecognition/bussiness/favorite/BtnFavoriteHelper;", "cleanAdapter",
        "Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;", "fragmentRecycledViewPool",
        "Landroidx/recyclerview/widget/RecyclerView$RecycledViewPool;", "getFragmentRecycledViewPool$app_release",
        "()Landroidx/recyclerview/widget/RecyclerView$RecycledViewPool;", "hasInitView", "", "vm",
        "Lcom/tencent/qqmusicrecognition/bussiness/player/resultpage/RecognizeResultFragmentViewModel;",
        "handleMagicColor", "", "drawable", "Landroid/graphics/drawable/Drawable;", "handleRootChanged", "rootData",
        "Lcom/tencent/qqmusicrecognition/bussiness/player/item/data/RootData;", "handleTopBarVisibility",
        "hotRecycledViewPool", "initLayout", "playerBinding", "initView", "view", "Landroid/view/View;", "layoutResId",
        "", "onActivityCreated", "savedInstanceState", "Landroid/os/Bundle;", "onBackPressed", "onCreateView",
        "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "onDestroy",
        "onHiddenChanged", "hidden", "onHide", "onShow", "preloadView", "context", "Landroid/app/Activity;",
        "resizeTopBar", "Companion", "app_release"})
public final class RecognizeResultFragment extends BaseFragment implements IBackEvent {
   public static final RecognizeResultFragment.Companion Companion;
   private FragmentRecognizeResultBinding binding;
   private BtnFavoriteHelper btnFavoriteHelper;
   private CleanAdapter cleanAdapter;
   private boolean hasInitView;
   private FutureTarget coverTarget;
   public final RecyclerView.RecycledViewPool fragmentRecycledViewPool = new RecyclerView.RecycledViewPool();
   private RecognizeResultFragmentViewModel vm;

   static {
      Companion = new RecognizeResultFragment.Companion((byte)0);
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      LogHelper.debug("RecognizeResultFragment", "[onActivityCreated]");
      ViewModel viewModel = new ViewModelProvider(this).get(RecognizeResultFragmentViewModel.class);
      RecognizeResultFragmentViewModel model = (RecognizeResultFragmentViewModel)viewModel;
      this.vm = model;
      model.initData();
      View view = this.getView();
      if(view != null) {
         ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
         CellLayoutConfig.updateContainerSize(layoutParams.width, layoutParams.height);
      }

      model = this.vm;
      LiveData dataSetChanged = (LiveData)model.dataSetChangedLiveData;
      LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
      dataSetChanged.observe(viewLifecycleOwner, new Observer() {
         @Override
         public final void onChanged(Object value) {
            ArrayList list = (ArrayList)value;
            RecognizeResultFragment.cleanAdapterOf(RecognizeResultFragment.this).setData((List)list);
         }
      });
      model = this.vm;
      LiveData scrollToTop = (LiveData)model.scrollToTopLiveData;
      viewLifecycleOwner = this.getViewLifecycleOwner();
      scrollToTop.observe(viewLifecycleOwner, new Observer() {
         @Override
         public final void onChanged(Object value) {
            RecognizeResultFragment.bindingOf(RecognizeResultFragment.this).recyclerView.scrollToPosition(0);
         }
      });
      model = this.vm;
      LiveData rootChanged = (LiveData)model.rootChangedLiveData;
      viewLifecycleOwner = this.getViewLifecycleOwner();
      rootChanged.observe(viewLifecycleOwner, new Observer() {
         @Override
         public final void onChanged(Object value) {
            RootData rootData = (RootData)value;
            if(rootData != null) {
               RecognizeResultFragment.handleRootChanged(RecognizeResultFragment.this, rootData);
            }

         }
      });
      model = this.vm;
      LiveData toPlayer = (LiveData)model.toPlayerLiveData;
      viewLifecycleOwner = this.getViewLifecycleOwner();
      toPlayer.observe(viewLifecycleOwner, new Observer() {
         @Override
         public final void onChanged(Object value) {
            PlayerFrameLayout wrapper = RecognizeResultFragment.bindingOf(RecognizeResultFragment.this).wrapper;
            Context context = wrapper.getContext();
            ActivityLauncher.openPlayPage(context);
         }
      });
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = super.onCreateView(inflater, container, savedInstanceState);
      if(view != null) {
         this.initView(view);
      }

      return view;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      BtnFavoriteHelper helper = this.btnFavoriteHelper;
      DefaultEventBus.unregister(helper);
      Context context = this.getContext();
      if(this.coverTarget != null && context != null) {
         Glide.with(context.getApplicationContext()).clear(this.coverTarget);
         this.coverTarget = null;
      }
   }

   @Override
   public boolean onBackPressed() {
      boolean handled;
      if(this.getHostActivity() == null) {
         handled = false;
      } else {
         AppCompatActivity activity = this.getHostActivity();
         if(activity instanceof HomeActivity) {
            ActivityExtKt.hideFragment(activity, this, 1);
         } else if(activity != null) {
            // in an activity of its own (ActivityLauncher.launchTransparentResult) the page closes with it
            activity.finish();
         }

         handled = true;
      }

      return handled;
   }

   @Override
   public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);
      RecognizeResultFragmentViewModel model;
      if(hidden) {
         HomeActivity homeActivity = (HomeActivity)this.getHostActivity();
         if(homeActivity != null) {
            HomeBridge homeBridge = homeActivity.getHomeBridge();
            if(homeBridge != null) {
               homeBridge.hideResult();
            }
         }

         LogHelper.debug("RecognizeResultFragment", "[onHide]");
         model = this.vm;
         model.launchParamsRecognizeResults = null;
         model.launchParamsRecognizeStartTimestamp = 0L;
         model.launchParamsPageStartTimestamp = 0L;
         model.feedsCellData.clear();
         model.multipleResultCellData.clear();
      } else {
         LogHelper.debug("RecognizeResultFragment", "[onShow]");
         model = this.vm;
         model.initData();
      }

   }

   @Override
   public View preloadView(Activity context, ViewGroup container) {
      View view = super.preloadView(context, container);
      if(view != null) {
         this.initView(view);
      }

      try {
         Glide.with(context);
      } catch (Exception e) {
         // warming up Glide is best effort
      }

      // pre-creates view holders into the shared pool so the first layout is cheaper
      for(Map.Entry entry : MapsKt.mapOf(TuplesKt.to((Class)HeaderCellData.class, Integer.valueOf(1)), TuplesKt.to((Class)OperationCellData.class, Integer.valueOf(1)), TuplesKt.to((Class)TitleCellData.class, Integer.valueOf(2)), TuplesKt.to((Class)PlayerCellData.class, Integer.valueOf(3)), TuplesKt.to((Class)CellItemData.class, Integer.valueOf(3))).entrySet()) {
         CleanAdapter adapter = this.cleanAdapter;
         Class dataCls = (Class)entry.getKey();
         int viewType = adapter.getViewType(dataCls);
         int count = ((Number)entry.getValue()).intValue();

         for(int i = 0; i < count; ++i) {
            RecyclerView.RecycledViewPool pool = this.fragmentRecycledViewPool;
            CleanAdapter holderAdapter = this.cleanAdapter;
            FragmentRecognizeResultBinding currentBinding = this.binding;
            pool.putRecycledView(holderAdapter.createViewHolder(currentBinding.recyclerView, viewType));
         }
      }

      return view;
   }

   private final void handleMagicColor(Drawable drawable) {
      BitmapDrawable bitmapDrawable = drawable instanceof BitmapDrawable?(BitmapDrawable)drawable:null;
      Integer magicColor;
      if(bitmapDrawable != null) {
         Bitmap bitmap = bitmapDrawable.getBitmap();
         if(bitmap != null) {
            if(bitmap.isRecycled()) {
               bitmap = null;
            }

            if(bitmap != null) {
               magicColor = MagicColorKt.getMagicColor(bitmap);
            } else {
               magicColor = null;
            }
         } else {
            magicColor = null;
         }
      } else {
         magicColor = null;
      }

      int color = MagicColorKt.getBackgroundColor(magicColor);
      ThreadHelper.runOnMainThread(new MagicColorApplyTask(this, color, magicColor));
   }

   private final void handleRootChanged(RootData rootData) {
      FragmentRecognizeResultBinding currentBinding = this.binding;
      TextView textView = currentBinding.topBarTitle;
      textView.setText(rootData.songName);
      currentBinding = this.binding;
      textView = currentBinding.topBarSubtitle;
      textView.setText(rootData.singerName);
      Context context = this.getContext();
      if(context != null) {
         RequestBuilder requestBuilder = Glide.with(context).load(rootData.coverUrl).listener(new CoverLoadListener(this, rootData));
         if(this.coverTarget != null) {
            Glide.with(context).clear(this.coverTarget);
         }
         // Integer.MIN_VALUE requests the original image size
         this.coverTarget = requestBuilder.submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
      }

      PlayerViewMode mode = rootData.mode;
      switch(mode) {
      case MODE_RESULT:
         currentBinding = this.binding;
         ImageView resultBackButton = currentBinding.backButton;
         resultBackButton.setRotation(0.0F);
         currentBinding = this.binding;
         currentBinding.wrapper.setSlideEnable(false);
         this.handleTopBarVisibility();
         break;
      case MODE_PLAYER:
         currentBinding = this.binding;
         ImageView playerBackButton = currentBinding.backButton;
         playerBackButton.setRotation(270.0F);
         currentBinding = this.binding;
         ConstraintLayout topBarContainer = currentBinding.topBarContainer;
         topBarContainer.setVisibility(View.GONE);
         currentBinding = this.binding;
         ImageView shareButton = currentBinding.shareButton;
         shareButton.setVisibility(View.VISIBLE);
         currentBinding = this.binding;
         ImageView moreButton = currentBinding.moreButton;
         moreButton.setVisibility(View.VISIBLE);
         currentBinding = this.binding;
         currentBinding.wrapper.setSlideEnable(true);
         break;
      default:
         break;
      }

      currentBinding = this.binding;
      currentBinding.shareButton.setOnClickListener(new ShareClickListener(this, rootData));
      currentBinding = this.binding;
      currentBinding.moreButton.setOnClickListener(new MoreClickListener(this, rootData));
      SongInfo songInfo = rootData.songInfo;
      if(songInfo != null) {
         BtnFavoriteHelper helper = this.btnFavoriteHelper;
         helper.setSongInfo(songInfo, 6);
      }

   }

   private final void handleTopBarVisibility() {
      FragmentRecognizeResultBinding currentBinding = this.binding;
      View firstChild = currentBinding.recyclerView.getChildAt(0);
      int scrollY = (firstChild != null?firstChild.getTop():0) * -1;
      // the header's scroll offset drives the fade-in of the top bar and its titles
      float progress;
      if(firstChild != null && this.binding.recyclerView.getChildViewHolder(firstChild) instanceof PlayerHeaderHolder) {
         progress = RangesKt.coerceAtLeast(scrollY * 1.0F / firstChild.getMeasuredWidth() - 0.2F, 0.0F) * 2.5F;
      } else if(firstChild != null && !(this.binding.recyclerView.getChildViewHolder(firstChild) instanceof PlayerHeaderHolder)) {
         if(this.vm.mode == PlayerViewMode.MODE_RESULT) {
            progress = Float.MAX_VALUE;
         } else {
            progress = 0.0F;
         }
      } else {
         progress = 0.0F;
      }

      float barAlpha = RangesKt.coerceAtMost(progress, 1.0F);
      float titleAlpha = RangesKt.coerceAtMost(RangesKt.coerceAtLeast(progress - 1.3F, 0.0F) * 5.0F, 1.0F);
      currentBinding = this.binding;
      ConstraintLayout topBarContainer = currentBinding.topBarContainer;
      topBarContainer.setVisibility(barAlpha == 0.0F?View.GONE:View.VISIBLE);
      currentBinding = this.binding;
      topBarContainer = currentBinding.topBarContainer;
      topBarContainer.setAlpha(barAlpha);
      TextView[] titleViews = new TextView[]{this.binding.topBarTitle, this.binding.topBarSubtitle, this.binding.topBarLikeButton};

      for(int i = 0; i < 3; ++i) {
         TextView titleView = titleViews[i];
         titleView.setVisibility(titleAlpha == 0.0F?View.GONE:View.VISIBLE);
         titleView.setAlpha(titleAlpha);
      }

      if(barAlpha != 0.0F) {
         currentBinding = this.binding;
         ImageView moreButton = currentBinding.moreButton;
         moreButton.setVisibility(View.GONE);
         currentBinding = this.binding;
         ImageView shareButton = currentBinding.shareButton;
         shareButton.setVisibility(View.GONE);
         currentBinding = this.binding;
         RecyclerView recyclerView = currentBinding.recyclerView;
         recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
      } else {
         currentBinding = this.binding;
         ImageView moreButton = currentBinding.moreButton;
         moreButton.setVisibility(View.VISIBLE);
         currentBinding = this.binding;
         ImageView shareButton = currentBinding.shareButton;
         shareButton.setVisibility(View.VISIBLE);
         currentBinding = this.binding;
         RecyclerView recyclerView = currentBinding.recyclerView;
         recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
      }

   }

   private final void initLayout(FragmentRecognizeResultBinding playerBinding) {
      this.binding = playerBinding;
      playerBinding.setLifecycleOwner(this);
      FragmentRecognizeResultBinding currentBinding = this.binding;
      currentBinding.backButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            RecognizeResultFragment.this.onBackPressed();
         }
      });
      currentBinding = this.binding;
      currentBinding.wrapper.setOnScrollChangeListener(new PlayerFrameLayout.OnHideListener() {
         @Override
         public final void onHide() {
            RecognizeResultFragment.bindingOf(RecognizeResultFragment.this).wrapper.postDelayed(new Runnable() {
               @Override
               public final void run() {
                  RecognizeResultFragment.bindingOf(RecognizeResultFragment.this).wrapper.resetScrollPosition();
               }
            }, 500L);
            RecognizeResultFragment.this.onBackPressed();
         }
      });
      currentBinding = this.binding;
      RecyclerView recyclerView = currentBinding.recyclerView;
      Context context = recyclerView.getContext();
      CleanAdapter adapter = new CleanAdapter(context);
      Class[] holders = PlayerBaseHolder.HOLDERS;
      CleanAdapter registeredAdapter = adapter.addHolders(Arrays.copyOf(holders, holders.length));
      registeredAdapter.fragment = this;
      this.cleanAdapter = registeredAdapter;
      currentBinding = this.binding;
      RecyclerView resultRecyclerView = currentBinding.recyclerView;
      resultRecyclerView.setRecycledViewPool(this.fragmentRecycledViewPool);
      resultRecyclerView.setHasFixedSize(true);
      RecyclerViewTouchSlopUtil.setCustomTouchSlop(resultRecyclerView, DisplayUtil.INSTANCE.dp2px(20));
      resultRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
      resultRecyclerView.setHorizontalScrollBarEnabled(false);
      resultRecyclerView.setVerticalScrollBarEnabled(false);
      resultRecyclerView.setNestedScrollingEnabled(false);
      context = resultRecyclerView.getContext();
      resultRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
      CleanAdapter currentAdapter = this.cleanAdapter;
      resultRecyclerView.setAdapter(currentAdapter);
      resultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if(RecognizeResultFragment.vmOf(RecognizeResultFragment.this).mode == PlayerViewMode.MODE_RESULT) {
               RecognizeResultFragment.onResultScrolled(RecognizeResultFragment.this);
            }

         }
      });
      currentBinding = this.binding;
      Button likeButton = currentBinding.topBarLikeButton;
      this.btnFavoriteHelper = new BtnFavoriteHelper(likeButton);
      BtnFavoriteHelper helper = this.btnFavoriteHelper;
      DefaultEventBus.register(helper);
      currentBinding = this.binding;
      currentBinding.wrapper.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
         @Override
         public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int width = right - left;
            if(width != oldRight - oldLeft) {
               CellLayoutConfig.updateContainerSize(width, bottom - top);
               RecognizeResultFragment.resizeTopBar(RecognizeResultFragment.this);
               RecognizeResultFragment.cleanAdapterOf(RecognizeResultFragment.this).notifyDataSetChanged();
            }

         }
      });
   }

   private final void initView(View view) {
      if(this.hasInitView) {
         Logger.Companion.w("RecognizeResultFragment", "[initView] hasInitView == true, skip. ");
      } else {
         this.hasInitView = true;
         FragmentRecognizeResultBinding viewBinding = (FragmentRecognizeResultBinding)DataBindingUtil.bind(view);
         if(viewBinding != null) {
            this.initLayout(viewBinding);
         }

      }
   }

   public static final CleanAdapter cleanAdapterOf(RecognizeResultFragment fragment) {
      return fragment.cleanAdapter;
   }

   public static final FragmentRecognizeResultBinding bindingOf(RecognizeResultFragment fragment) {
      return fragment.binding;
   }

   public static final RecognizeResultFragmentViewModel vmOf(RecognizeResultFragment fragment) {
      return fragment.vm;
   }

   public static final void handleMagicColor(RecognizeResultFragment fragment, Drawable drawable) {
      fragment.handleMagicColor(drawable);
   }

   public static final void handleRootChanged(RecognizeResultFragment fragment, RootData rootData) {
      fragment.handleRootChanged(rootData);
   }

   public static final void onResultScrolled(RecognizeResultFragment fragment) {
      fragment.handleTopBarVisibility();
   }

   // keeps both top bars below the status bar
   public static final void resizeTopBar(RecognizeResultFragment fragment) {
      int statusBarHeight = NotchScreenAdapter.getStatusBarHeight(fragment.getContext());
      ConstraintLayout[] topBars = new ConstraintLayout[]{fragment.binding.topBarContainer, fragment.binding.clTopBarButtons};
      int index = 0;

      while(true) {
         if(index >= 2) {
            return;
         }

         ConstraintLayout topBar = topBars[index];
         ViewGroup.LayoutParams layoutParams = topBar.getLayoutParams();
         if(layoutParams != null) {
            layoutParams.height = AppResources.getDimensionPixelSize(R.dimen.topbar_height) + statusBarHeight;
         }

         topBar.setPadding(0, statusBarHeight, 0, 0);
         ++index;
      }
   }

   @Override
   public int layoutResId() {
      return R.layout.fragment_recognize_result;
   }

   @Metadata(mv = {1, 4, 1}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0007\u001a\u00020\bH\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\t",
      d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/player/resultpage/RecognizeResultFragment$Companion;", "", "()V", "MEM_CACHE_LAUNCH_ARG_RECOGNIZE_RESULT", "", "MEM_CACHE_LAUNCH_ARG_RECOGNIZE_RESULT_TIMESTAMP", "TAG", "newInstance", "Lcom/tencent/qqmusicrecognition/bussiness/player/resultpage/RecognizeResultFragment;", "app_release"}
   )
   public static final class Companion {
      private Companion() {
      }

      public Companion(byte marker) {
         this();
      }
   }
}
