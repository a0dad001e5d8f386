/*
 * Shows the listen-together tab: a pull-to-refresh list of rooms and a box for joining a room by
 * invite code, all driven by one lazily obtained ListenTabViewModel. initView sets up the list,
 * the refresh gesture and the join button, then asks the view model for data. startObserve copies
 * the view model's refreshing flag onto the swipe spinner. onResume reloads when the view model
 * asks for it, resends event 102 and refreshes the current room. Building the adapter also gives
 * the view model an AdapterNotifyHelper, so the adapter has to be read before the view model can
 * notify it.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.qqmusicrecognition.base.loadmore.LoadMoreCleanAdapter;
import com.tencent.qqmusicrecognition.bussiness.listen_together.AdapterNotifyHelper;
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatRoomInfo;
import com.tencent.qqmusicrecognition.extensions.ReportExtKt;
import com.tencent.qqmusicrecognition.extensions.ToastKt;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.view.BaseFragment;
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders.ItemRoomListHolder;
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders.ListenCoupleListHolder;
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders.ListenOfficialTitleHolder;
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders.ListenUserTitleHolder;
import com.tencent.qqmusicrecognition.bussiness.search.FixedLinearLayoutManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * 一起听 Tab 主页面
 */
public final class ListenTabFragment extends BaseFragment {
    public static final Companion Companion = new Companion((byte) 0);

    /**
     * Resolved through Koin on first access, with no qualifier and no parameters; getTabViewModel
     * and tabViewModelOf both read this one instance.
     */
    private final Lazy tabViewModelDelegate = LazyKt.lazy(
            new TabViewModelInitializer(this, null, null));

    private final Lazy adapterDelegate = LazyKt.lazy(new Function0() {
        /*
         * @return {@link
         * com.tencent.qqmusicrecognition.base.loadmore.LoadMoreCleanAdapter} (java.lang.Object)
         */
        @Override
        public final Object invoke() {
            // The four holder classes registered here are the row types the list can show; the
            // view model reaches the adapter only through the AdapterNotifyHelper set just below.
            LoadMoreCleanAdapter adapter = new LoadMoreCleanAdapter((Fragment) ListenTabFragment.this);
            adapter.addHolder(ListenOfficialTitleHolder.class);
            adapter.addHolder(ListenCoupleListHolder.class);
            adapter.addHolder(ListenUserTitleHolder.class);
            adapter.addHolder(ItemRoomListHolder.class);
            tabViewModelOf(ListenTabFragment.this).adapterNotifyHelper = new AdapterNotifyHelper(adapter,
                    ListenTabFragment.this);
            return adapter;
        }
    });

    /**
     * @param receiver 接收者
     * @return {@link ListenTabViewModel}
     */
    public static final ListenTabViewModel tabViewModelOf(ListenTabFragment receiver) {
        // Static accessor so the anonymous listeners and the adapter initializer can reach the
        // private getTabViewModel.
        return receiver.getTabViewModel();
    }

    /**
     * 获得布局ID
     */
    @Override
    public final int layoutResId() {
        return R.layout.fragment_listen_together;
    }

    /**
     * 【入口】Fragment 初始化流程
     */
    @Override
    public final void initView() {
        super.initView();
        ReportExtKt.reportExposure(5000071);

        /* 配置 RecyclerView */
        RecyclerView list = getView().findViewById(R.id.rv_listen_tab_list);
        // Reading the adapter here runs its lazy initializer, which installs the
        // AdapterNotifyHelper on the view model before requestData runs below.
        list.setAdapter((LoadMoreCleanAdapter) adapterDelegate.getValue());

        Context context = list.getContext();
        FixedLinearLayoutManager layoutManager = new FixedLinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        // A null animator turns off row change animations.
        list.setItemAnimator(null);

        /* 设置下拉刷新 */
        SwipeRefreshLayout swipe = getView().findViewById(R.id.swipe);
        // A pull gesture repeats requestData; the spinner is turned off through the refreshing
        // observer in startObserve.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                tabViewModelOf(ListenTabFragment.this).requestData();
            }
        });

        // The first load starts right after setup, without waiting for a pull.
        getTabViewModel().requestData();

        /* 设置加入房间按钮点击事件 */
        final EditText roomIdEdit = getView().findViewById(R.id.edt_room_id);
        Button enter = getView().findViewById(R.id.btn_enter_room);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditText edt = roomIdEdit;
                String roomId = edt.getText().toString();

                // When the typed text is blank, a toast asks for the invite code and no join is
                // attempted.
                if (StringsKt.isBlank(roomId)) {
                    ToastKt.longToast("请输入邀请码");
                    return;
                }

                ListenTabViewModel tabViewModel = tabViewModelOf(ListenTabFragment.this);
                FragmentActivity activity = getActivity();
                // A host that is not an AppCompatActivity is passed as null rather than failing
                // the cast.
                tabViewModel.joinRoom((AppCompatActivity) (!(activity instanceof AppCompatActivity) ? null : activity),
                        roomId);
            }
        });
    }

    /**
     * 开始观察 ViewModel
     */
    @Override
    public final void startObserve() {
        super.startObserve();

        observeLoading(this, getTabViewModel());

        getTabViewModel().refreshing.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object value) {
                // The LiveData value is a Boolean that sets the spinner directly; the swipe view
                // is looked up again on each change.
                Boolean it = (Boolean) value;
                SwipeRefreshLayout swipe = getView().findViewById(R.id.swipe);
                swipe.setRefreshing(it);
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        ListenTabViewModel tabViewModel = getTabViewModel();
        // needReload lets the view model request a full reload when the tab resumes.
        if (tabViewModel.needReload) {
            tabViewModel.reload();
        }
        TabEventDispatcher eventDispatcher = tabViewModel.eventDispatcher;
        // Event 102 is sent again on every resume, with whatever payload the dispatcher currently
        // holds.
        eventDispatcher.dispatch(102, eventDispatcher.currentPayload);
        ChatRoomInfo currentRoom = tabViewModel.currentRoom;
        // With no current room nothing more is loaded; otherwise that room's details are fetched
        // again by its roomId.
        if (currentRoom != null) {
            tabViewModel.loadRoomInfo(currentRoom.roomId);
        }
    }

    /**
     * 获得唯一一个 TabViewModel 实例
     *
     * @return {@link ListenTabViewModel}
     */
    private final ListenTabViewModel getTabViewModel() {
        // Goes through the Lazy delegate, so the view model is resolved once and then reused.
        return (ListenTabViewModel) tabViewModelDelegate.getValue();
    }

    /**
     * Has no members; the byte constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(byte marker) {
            this();
        }
    }
}
