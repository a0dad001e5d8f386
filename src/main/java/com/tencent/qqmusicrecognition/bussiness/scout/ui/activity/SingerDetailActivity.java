/*
 * Shows a singer's detail list. The start Intent supplies the singer id, mid and name, and the id
 * and mid are copied into a Koin-provided view model before the first load. The view model and the
 * list adapter are both built lazily, on the first call to getVm or getDetailAdapter. initView
 * wires the RecyclerView, the back button and the load-more callback, and onViewInit starts
 * loading with loadData(true). startObserve binds the view model's list unit to the adapter, with
 * a callback that prepends a header built from the stored singer fields; later pages come from
 * loadData(false).
 */
package com.tencent.qqmusicrecognition.bussiness.scout.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.portal.annotation.Route;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.ListCleanAdapter;
import com.tencent.qqmusicrecognition.base.view.BaseActivity;
import com.tencent.qqmusicrecognition.bussiness.scout.ui.adapter.SingerBean;
import com.tencent.qqmusicrecognition.bussiness.scout.ui.adapter.SingerDetailHeadHolder;
import com.tencent.qqmusicrecognition.bussiness.scout.ui.adapter.SingerDetailItemHolder;
import com.tencent.qqmusicrecognition.bussiness.scout.vm.SingerDetailViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

@Route(url = "portal://qqmusicrecognition/singer_detail")
public final class SingerDetailActivity extends BaseActivity {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Zero when the Intent has no KEY_SINGER_ID extra; onViewInit copies it to the view model.
     */
    private long singerId;
    /**
     * Starts as an empty string and stays empty when the extra is missing, so the header bean
     * never receives null.
     */
    private String singerMid;
    private String singerName;
    /**
     * Resolves the view model from Koin on its first getValue, with this activity as the
     * ViewModelStoreOwner.
     */
    private final Lazy vmDelegate;
    private final Lazy detailAdapter;
    /**
     * Set to -1 in the constructor and returned unchanged by getTranAnimType.
     */
    private int tranAnimType;

    @Override
    public final int getTranAnimType() {
        return this.tranAnimType;
    }

    @Override
    public final int layoutResId() {
        return com.tencent.qqmusicrecognition.R.layout.activity_singer_detail;
    }

    @Override
    public final void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // This first getDetailAdapter call builds the adapter and registers its holder classes.
        recyclerView.setAdapter(this.getDetailAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onBackPressed();
            }
        });
        // Loads the next page when the list asks for more
        this.getDetailAdapter().setOnLoadMore(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Goes through the static vmOf accessor to reach the private view model. It passes
                // false here, while the first load in onViewInit passes true.
                SingerDetailActivity.vmOf(SingerDetailActivity.this).loadData(false);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public final void onViewInit() {
        super.onViewInit();
        Intent startIntent = this.getIntent();
        // With no Intent the defaults stay in place (id 0, empty mid and name) and the view model
        // fields are left as they are, but the load below still runs.
        if (startIntent != null) {
            this.singerId = startIntent.getLongExtra("KEY_SINGER_ID", 0L);
            String singerMidExtra = startIntent.getStringExtra("KEY_SINGER_MID");
            this.singerMid = (singerMidExtra == null ? "" : singerMidExtra);
            String singerNameExtra = startIntent.getStringExtra("KEY_SONG_NAME");
            this.singerName = (singerNameExtra == null ? "" : singerNameExtra);
            this.getVm().singerId = this.singerId;
            SingerDetailViewModel viewModel = this.getVm();
            String singerMid = this.singerMid;
            viewModel.singerMid = singerMid;
        }
        this.getVm().loadData(true);
    }

    @Override
    public final void startObserve() {
        super.startObserve();
        // The callback passed to bindData calls addHeader, which puts one header item at position
        // 0 ahead of the bound list.
        this.getDetailAdapter().bindData(this.getVm().getListUnit(), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                addHeader();
                return Unit.INSTANCE;
            }
        });
        this.observeInvoker(this, this.getVm());
    }

    private final void addHeader() {
        // Uses the fields read in onViewInit, so the header holds the defaults when no Intent was
        // present.
        SingerBean headerBean = new SingerBean(this.singerId, this.singerName, this.singerMid);
        this.getDetailAdapter().addItems(0, CollectionsKt.listOf(headerBean));
    }

    private final SingerDetailViewModel getVm() {
        return ((SingerDetailViewModel) this.vmDelegate.getValue());
    }

    private final ListCleanAdapter getDetailAdapter() {
        return ((ListCleanAdapter) this.detailAdapter.getValue());
    }

    /**
     * Static accessor that lets the anonymous load-more callback reach the private getVm.
     */
    public static final SingerDetailViewModel vmOf(SingerDetailActivity act) {
        return act.getVm();
    }

    public SingerDetailActivity() {
        super();
        this.singerMid = "";
        this.singerName = "";
        this.vmDelegate = LazyKt.lazy(new Function0<SingerDetailViewModel>() {
            private final SingerDetailActivity owner = SingerDetailActivity.this;
            private final Qualifier qualifier = null;
            private final Function0 parameters = null;

            @Override
            public SingerDetailViewModel invoke() {
                // Passes a null qualifier, null for the third argument and null parameters, along
                // with the KClass of SingerDetailViewModel.
                return (SingerDetailViewModel) ViewModelStoreOwnerExtKt.getViewModel(this.owner, this.qualifier, null, Reflection.getOrCreateKotlinClass(SingerDetailViewModel.class), this.parameters);
            }
        });
        this.detailAdapter = LazyKt.lazy(new Function0<ListCleanAdapter>() {
            @Override
            public ListCleanAdapter invoke() {
                ListCleanAdapter adapter = new ListCleanAdapter(SingerDetailActivity.this);
                // Both holder classes are registered before the adapter is first returned, so
                // items and the header added by addHeader can be bound.
                adapter.registerHolders(SingerDetailItemHolder.class, SingerDetailHeadHolder.class);
                return adapter;
            }
        });
        this.tranAnimType = -1;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
