/*
 * Fills FragmentDiscoveryBinding and switches between the discovery list and the included empty
 * layout according to the view model's empty LiveData. The search button and the title get their
 * listeners only on a full invalidation. Their position ids come back through onItemClick, which
 * posts true to the view model's clickSearch or titleDouble. Invalidation, pending-binding checks,
 * the lifecycle owner and binding passes are all passed on to the included empty-layout binding,
 * so the two stay in step.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.BR;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.click.PositionClickListener;
import com.tencent.qqmusicrecognition.bussiness.discovery.DiscoveryViewModel;
import com.tencent.qqmusicrecognition.bussiness.discovery.ViewUtilsKt.DoubleClickListener;

public class FragmentDiscoveryBindingImpl extends FragmentDiscoveryBinding implements PositionClickListener.ItemClickCallback {

    // include进来的子布局
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    // view id 到 bindings 数组下标的映射，没有则为null
    private static final SparseIntArray sViewsWithIds;

    static {//初始化所有包括的ViewDataBinding并映射他们的布局
        sIncludes = new ViewDataBinding.IncludedLayouts(5);// bindings数组长度
        // 根布局(下标0)中include了layout_list_empty，其binding位于下标4
        sIncludes.setIncludes(0, new String[]{"layout_list_empty"}, new int[]{4},
                new int[]{R.layout.layout_list_empty});
        sViewsWithIds = null;
    }

    // 根布局ConstraintLayout
    private final ConstraintLayout mRootLayout;
    /**
     * Dirty bits: 1 is set by slot 0, 2 means empty changed, 8 means the view model was set, and
     * 16 means a full invalidation.
     */
    private long mDirtyFlags = -1;

    public FragmentDiscoveryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are five slots: 0 is the root, 1 the list, 2 the title, 3 the search button and 4
        // the included binding. There is no id table, so the views are found by tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentDiscoveryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (RecyclerView) bindings[1]
                , (ImageView) bindings[3]
                , (LayoutListEmptyBinding) bindings[4]
                , (TextView) bindings[2]
        );

        this.discoveryList.setTag(null);
        this.mSearchButton.setTag(null);
        mRootLayout = (ConstraintLayout) bindings[0];// 根布局
        mRootLayout.setTag(null);
        this.mTitleText.setTag(null);
        setRootTag(root);
        // listeners
        mSearchClickListener = new PositionClickListener(this, 2);
        mTitleDoubleClickListener = new PositionClickListener(this, 1);

        invalidateAll();
    }

    private final View.OnClickListener mSearchClickListener;
    private final View.OnClickListener mTitleDoubleClickListener;

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16;
        }
        // The child is invalidated too, so its first pass also runs.
        this.mEmptyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if either this binding or the included one still has some.
        if (mEmptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.clickListener == variableId) {
            this.mClickListener = (View.OnClickListener) variable;
        } else if (BR.viewmodel == variableId) {
            setViewModel((DiscoveryViewModel) variable);

        } else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public final void setViewModel(DiscoveryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }


    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passed on so that the included layout's LiveData observers follow the same lifecycle
        // owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.mEmptyLayout.setLifecycleOwner(lifecycleOwner);
    }

    // 被观察的LiveData变化时标记对应的脏位
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelSearchState(fieldId);
            case 1:// viewModel.empty
                return onChangeViewModelVisibility(fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelSearchState(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelVisibility(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        DiscoveryViewModel viewModel = this.mViewModel;
        int recyclerVisibility = 0;
        // 26 is 2 + 8 + 16: a change in empty, a new view model, or a full invalidation.
        long changed = dirtyFlags & 26;
        int emptyVisibility;
        if (changed != 0) {
            LiveData<Boolean> viewModelEmpty = viewModel != null ? viewModel.empty : null;
            // Slot 1 matches case 1 in onFieldChange. A null view model registers null, which
            // drops the old observer.
            updateLiveDataRegistration(1, viewModelEmpty);
            boolean empty = ViewDataBinding.safeUnbox(viewModelEmpty != null ? viewModelEmpty.getValue() : null);

            if (changed != 0) {
                if (empty) {
                    dirtyFlags = dirtyFlags | 64 | 256;
                } else {
                    dirtyFlags = dirtyFlags | 32 | 128;
                }
            }
            // When empty is true, the empty layout is VISIBLE (0) and the list is GONE (8). When
            // empty is false, or the model is null, it is the other way round.
            emptyVisibility = empty ? 0 : 8;
            if (empty) {
                recyclerVisibility = 8;
            }
        } else {
            emptyVisibility = 0;
        }
        if ((26 & dirtyFlags) != 0) {
            this.discoveryList.setVisibility(recyclerVisibility);
            this.mEmptyLayout.getRoot().setVisibility(emptyVisibility);
        }

        if ((16 & dirtyFlags) != 0) {
            this.mSearchButton.setOnClickListener(this.mSearchClickListener);
            // A new DoubleClickListener wraps the title's position listener on each full
            // invalidation, so title clicks reach onItemClick with id 1 through that wrapper.
            this.mTitleText.setOnClickListener(new DoubleClickListener(this.mTitleDoubleClickListener));
        }
        // Runs the included binding's pending pass after this binding's views are set.
        executeBindingsOn(this.mEmptyLayout);
    }


    @Override
    public final void onItemClick(int itemId, View view) {
        DiscoveryViewModel viewModel;
        // A click while no view model is set is dropped.
        switch (itemId) {
            case 1:
                viewModel = this.mViewModel;
                if (viewModel == null) {
                    return;
                }
                onTitleDoubleClick(viewModel);
                return;
            case 2:
                viewModel = this.mViewModel;
                if (viewModel == null) {
                    return;
                }
                onSearchClick(viewModel);
                return;
            default:
                return;
        }
    }


    private void onTitleDoubleClick(DiscoveryViewModel viewModel) {
        Logger.Companion.d("DiscoveryViewModel", "onTitleDoubleClick");
        // LiveData setValue must run on the main thread, which is where click callbacks are
        // delivered.
        viewModel.titleDouble.setValue(Boolean.TRUE);
    }

    private void onSearchClick(DiscoveryViewModel viewModel) {
        Logger.Companion.d("DiscoveryViewModel", "onSearchClick");
        viewModel.clickSearch.setValue(Boolean.TRUE);
    }

}
