package com.tencent.qqmusicrecognition.bussiness.discovery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.common.utils.ListUtils;
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.view.BaseFragment;
import com.tencent.qqmusicrecognition.bussiness.home.HomeBridge;
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo;
import com.tencent.qqmusicrecognition.databinding.FragmentDiscoveryBinding;
import com.tencent.qqmusicrecognition.events.TypedBusMessage;
import com.tencent.qqmusicrecognition.events.LoginMessage;
import com.tencent.qqmusicrecognition.recognize.RxSchedulers;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;
import com.tencent.qqmusicrecognition.view.dialog.Loading;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.ScopeProvider;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.greenrobot.eventbus.Subscribe;
import org.koin.android.ext.android.ComponentCallbackExtKt;

import dordara.paradox.data.entity.PlayMediaInfo;

@Metadata(mv = {1, 4, 1}, d1 = "\0r\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\0 /2\u00020\u0001:\u0001/B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0015\u001a\u00020\nH\u0002J\n\u0010\u0016\u001a\u0004\u0018\u00010\u0017H\u0002J\b\u0010\u0018\u001a\u00020\nH\u0016J\b\u0010\u0019\u001a\u00020\u001aH\u0002J\u0012\u0010\u001b\u001a\u00020\u001a2\b\u0010\u001c\u001a\u0004\u0018\u00010\u001dH\u0016J&\u0010\u001e\u001a\u0004\u0018\u00010\u001f2\u0006\u0010 \u001a\u00020!2\b\u0010\"\u001a\u0004\u0018\u00010#2\b\u0010\u001c\u001a\u0004\u0018\u00010\u001dH\u0016J\u0010\u0010$\u001a\u00020\u001a2\u0006\u0010%\u001a\u00020&H\u0007J\b\u0010'\u001a\u00020\u001aH\u0016J\u0010\u0010(\u001a\u00020\u001a2\u0006\u0010)\u001a\u00020\nH\u0002J\u0010\u0010*\u001a\u00020\u001a2\u0006\u0010%\u001a\u00020+H\u0007J\b\u0010,\u001a\u00020\u001aH\u0016J\b\u0010-\u001a\u00020\u001aH\u0002J\b\u0010.\u001a\u00020\u001aH\u0016R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082.\u00a2\u0006\u0002\n\0R\u001b\u0010\u000f\u001a\u00020\u00108BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0013\u0010\u0014\u001a\u0004\b\u0011\u0010\u0012\u00a8\u00060", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/discovery/DiscoveryFragment;", "Lcom/tencent/qqmusicrecognition/base/view/BaseFragment;", "()V", "discoveryAdapter", "Lcom/tencent/qqmusicrecognition/bussiness/discovery/DiscoveryAdapter;", "isFirstInit", "", "loadingDialog", "Landroid/app/Dialog;", "rankIndex", "", "sharedViewModel", "Lcom/tencent/qqmusicrecognition/bussiness/discovery/SharedViewModel;", "viewDataBinding", "Lcom/tencent/qqmusicrecognition/databinding/FragmentDiscoveryBinding;", "viewModel", "Lcom/tencent/qqmusicrecognition/bussiness/discovery/DiscoveryViewModel;", "getViewModel", "()Lcom/tencent/qqmusicrecognition/bussiness/discovery/DiscoveryViewModel;", "viewModel$delegate", "Lkotlin/Lazy;", "getRankTypeByIndex", "homeActivity", "Lcom/tencent/qqmusicrecognition/view/home/HomeActivity;", "layoutResId", "loadData", "", "onActivityCreated", "savedInstanceState", "Landroid/os/Bundle;", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "onDefaultMessage", "event", "Lcom/tencent/qqmusicrecognition/events/DefaultMessage;", "onDestroy", "onFirstInit", "radioType", "onLoginMessage", "Lcom/tencent/qqmusicrecognition/events/LoginMessage;", "onResume", "setupRecyclerViewAdapter", "startObserve", "Companion", "app_release"})
public final class DiscoveryFragment extends BaseFragment {
    public static final Companion Companion = new Companion((byte) 0);
    private Dialog loadingDialog;
    private FragmentDiscoveryBinding viewDataBinding;
    private DiscoveryAdapter discoveryAdapter;
    private int rankIndex;
    private SharedViewModel sharedViewModel;
    // Resolves the view model through Koin on first access
    private final Lazy viewModelDelegate = LazyKt.lazy(new Function0<DiscoveryViewModel>() {
        @Override
        public DiscoveryViewModel invoke() {
            return (DiscoveryViewModel) ComponentCallbackExtKt.getKoin(DiscoveryFragment.this).get(
                    Reflection.getOrCreateKotlinClass(DiscoveryViewModel.class), null, null);
        }
    });
    private boolean isFirstInit = true;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        sharedViewModel = activity != null ? new ViewModelProvider(activity).get(SharedViewModel.class) : null;
        FragmentDiscoveryBinding binding = FragmentDiscoveryBinding.inflate(inflater, container, false);
        binding.setViewModel(getViewModel());
        viewDataBinding = binding;
        return binding.getRoot();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewDataBinding.setLifecycleOwner(getViewLifecycleOwner());
        DiscoveryViewModel model = viewDataBinding.getViewModel();
        if (model != null) {
            discoveryAdapter = new DiscoveryAdapter(model);
            RecyclerView discoveryList = viewDataBinding.discoveryList;
            discoveryList.setLayoutManager(new LinearLayoutManager(getContext()));
            discoveryList.setAdapter(discoveryAdapter);
        } else {
            Logger.Companion.e("DiscoveryFragment", "viewModel is null");
        }
        getViewModel().requestData(null);
    }

    @Override
    public final void startObserve() {
        super.startObserve();
        LiveData<List<ScoutSongInfo>> scoutInfo = getViewModel().getScoutInfo();
        scoutInfo.observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                List list = (List) value;
                DiscoveryAdapter adapter = discoveryAdapter;
                if (adapter != null) {
                    adapter.scoutInfo = list;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        LiveData<List<DiscoveryListItemData>> items = getViewModel().rankList;
        items.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object value) {
                List list = (List) value;
                DiscoveryAdapter adapter = discoveryAdapter;
                if (adapter != null) {
                    List adapterItems = adapter.listData;
                    if (adapterItems != null) {
                        ListUtils.replaceAll(adapterItems, list);
                    }
                }
                RecyclerView.Adapter adapter1 = discoveryAdapter;
                if (adapter1 != null) {
                    adapter1.notifyDataSetChanged();
                }
            }
        });
        LiveData<DiscoveryRadioData> radioData = getViewModel().getRadioInfo();
        radioData.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object value) {
                DiscoveryRadioData data = (DiscoveryRadioData) value;
                DiscoveryAdapter adapter = discoveryAdapter;
                if (adapter != null) {
                    adapter.radioInfo = data;
                }
                RecyclerView.Adapter adapter1 = discoveryAdapter;
                if (adapter1 != null) {
                    adapter1.notifyDataSetChanged();
                }
            }
        });
        LiveData<Boolean> showLoading = getViewModel().isLoading();
        showLoading.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object value) {
                if ((Boolean) value) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        Logger.Companion.d("DiscoveryFragment", "isLoading...");
                        if (loadingDialog != null) {
                            Dialog dialog = loadingDialog;
                            if (dialog == null) {
                                return;
                            }
                            if (dialog.isShowing()) {
                                return;
                            }
                        }
                        Context context = activity;
                        Loading.LoadingDialog newDialog = new Loading.LoadingDialog(context,
                                "\u52a0\u8f7d\u4e2d...", () -> Unit.INSTANCE, true);
                        newDialog.show();
                        loadingDialog = newDialog;
                    }
                    return;
                }
                Logger.Companion.d("DiscoveryFragment", "load finish");
                Dialog dialog = loadingDialog;
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });
        LiveData<Unit> itemClick = getViewModel().itemClick;
        // A tapped row's rank plays: the play page opens on it.
        itemClick.observe(getViewLifecycleOwner(), value -> ActivityLauncher.openPlayPage(requireContext()));
        LiveData<Boolean> clickSearch = getViewModel().clickSearch;
        clickSearch.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object value) {
                HomeActivity activity = homeActivity();
                if (activity != null) {
                    HomeBridge bridge = activity.getHomeBridge();
                    if (bridge != null) {
                        bridge.showSearch();
                    }
                }
            }
        });
        LiveData<Boolean> titleDouble = getViewModel().titleDouble;
        titleDouble.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object value) {
                Logger.Companion.d("DiscoveryFragment", "onTitleClick");
                viewDataBinding.discoveryList.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedViewModel shared = this.sharedViewModel;
        MutableLiveData<Integer> rankIndexData;
        Integer value;
        int index;
        if (shared != null && (rankIndexData = shared.rankIndex) != null && (value = rankIndexData.getValue()) != null) {
            index = value;
        } else {
            index = 0;
        }
        rankIndex = index;
        Logger.Companion.d("DiscoveryFragment", "onResume rankIndex = " + rankIndex);
        if (isFirstInit) {
            isFirstInit = false;
            int radioType = getRankTypeByIndex();
            Logger.Companion.d("DiscoveryFragment", "onFirstInit");
            getViewModel().setup(radioType);
        }
        SharedViewModel shared1 = this.sharedViewModel;
        MutableLiveData<Boolean> needRefresh;
        Boolean refresh;
        if (shared1 != null && (needRefresh = shared1.needRefresh) != null) {
            refresh = needRefresh.getValue();
        } else {
            refresh = null;
        }
        if (Boolean.TRUE.equals(refresh)) {
            getViewModel().selectRank(getRankTypeByIndex());
            SharedViewModel shared2 = this.sharedViewModel;
            if (shared2 != null) {
                MutableLiveData<Boolean> needRefresh1 = shared2.needRefresh;
                if (needRefresh1 != null) {
                    needRefresh1.setValue(Boolean.FALSE);
                }
            }
        }
        DiscoveryViewModel viewModel = getViewModel();
        LifecycleOwner lifecycleOwner = this;
        Logger.Companion.d("DiscoveryViewModel", "playMediaObserver");
        Observable<PlayMediaInfo> observable = AppContext.Companion.get().getManager(IAudioMediaPlayManager.class).getEventDispatcher()
                .playStateEvents().map(event -> event.playMediaInfo).subscribeOn(RxSchedulers.bg());
        Lifecycle.Event untilEvent = Lifecycle.Event.ON_PAUSE;
        ObservableSubscribeProxy<PlayMediaInfo> proxy;
        if (untilEvent == null) {
            proxy = observable.as(AutoDispose.autoDisposable((ScopeProvider) AndroidLifecycleScopeProvider.from(lifecycleOwner)));
        } else {
            proxy = observable.as(AutoDispose.autoDisposable((ScopeProvider) AndroidLifecycleScopeProvider.from(lifecycleOwner,
                    untilEvent)));
        }
        proxy.subscribe(new PlayMediaChangeListener(viewModel), new PlayMediaErrorListener(viewModel));
        getViewModel().refreshFavorite();
    }

    private final int getRankTypeByIndex() {
        int index = this.rankIndex;
        if (index != 1) {
            if (index != 2) {
                return 67;
            }
            return 74;
        }
        return 60;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        isFirstInit = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe
    public final void onLoginMessage(LoginMessage event) {
        if (event.type == 100) {
            getViewModel().refreshFavorite();
        }
    }

    @Subscribe
    public final void onDefaultMessage(TypedBusMessage event) {
        if (event.mType == 101) {
            getViewModel().refreshFavorite();
        }
    }

    private final HomeActivity homeActivity() {
        AppCompatActivity activity = (AppCompatActivity) getHostActivity();
        if (activity == null) {
            return null;
        }
        return (HomeActivity) activity;
    }

    private final DiscoveryViewModel getViewModel() {
        return (DiscoveryViewModel) viewModelDelegate.getValue();
    }

    @Override
    public final int layoutResId() {
        return R.layout.fragment_discovery;
    }

    @Metadata(mv = {1, 4, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0007\u00a8\u0006\u0005", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/discovery/DiscoveryFragment$Companion;",
            "", "()V", "newInstance", "Lcom/tencent/qqmusicrecognition/bussiness/discovery/DiscoveryFragment;",
            "app_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
