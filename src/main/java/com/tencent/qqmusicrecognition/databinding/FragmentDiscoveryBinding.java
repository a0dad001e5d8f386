/*
 * Abstract base of the discovery screen binding. It holds the list, the search button, the title
 * text and the binding of the included empty-state layout, plus the click listener and
 * DiscoveryViewModel variables. inflate builds the concrete binding from the fragment_discovery
 * layout. The subclass supplies setViewModel and the bindings that choose between the list and the
 * empty state.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.discovery.DiscoveryViewModel;

// 自定义binding类继承ViewDataBinding(主要负责持有View节点)
public abstract class FragmentDiscoveryBinding extends ViewDataBinding {

    public final RecyclerView discoveryList;
    public final ImageView mSearchButton;
    public final LayoutListEmptyBinding mEmptyLayout;
    public final TextView mTitleText;

    protected View.OnClickListener mClickListener;

    protected DiscoveryViewModel mViewModel;


    // 实现binding类的部分构造函数
    protected FragmentDiscoveryBinding(Object bindingComponent, View root, int localFieldCount
            , RecyclerView recyclerView
            , ImageView searchButton
            , LayoutListEmptyBinding emptyLayout
            , TextView titleText) {
        // Reserves two LiveData observer slots whatever localFieldCount is. The subclass registers
        // viewModel.empty in slot 1.
        super(bindingComponent, root, 2);
        this.discoveryList = recyclerView;
        this.mSearchButton = searchButton;
        this.mEmptyLayout = emptyLayout;
        // Registers the included empty-layout binding as a child of this binding.
        setContainedBinding(this.mEmptyLayout);
        this.mTitleText = titleText;
    }

    /**
     * Returns the model last passed to setViewModel, or null if none has been set.
     */
    public final DiscoveryViewModel getViewModel() {
        return mViewModel;
    }

    public static FragmentDiscoveryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The view is attached to root only when attachToRoot is true.
        return (FragmentDiscoveryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_discovery, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setViewModel(DiscoveryViewModel ViewModel);
}
