/*
 * Binds the search screen layout to a SearchViewModel. The constructor locates the views and two
 * included layouts. Each observable read from the view model gets a numbered slot and a dirty bit,
 * and executeBindings pushes changed values into view visibility, text and a click listener.
 * Change notifications arrive through onFieldChange, which sets the slot's bit; setViewModel and
 * invalidateAll set bits that every mask contains, so they refresh all bindings. The included
 * bindings are invalidated, queried and executed alongside this one, and one SearchClickListener
 * is reused across rebinds to forward clicks to the current view model.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.frontend.adapters.binding.LayoutBindingAdapters;
import com.tencent.qqmusicrecognition.BR;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.search.SearchViewModel;
import com.tencent.qqmusicrecognition.util.ImageBindingAdapter;
import com.tencent.qqmusicrecognition.widget.SearchFlowLayout;

public class FragmentSearchBindingImpl extends FragmentSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Seventeen view slots in all. Only the root (index 0) holds includes, which go into slots
        // 7 and 8 with the matching layout resources.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, new String[]{"layout_list_empty", "layout_no_network"},
                new int[]{7, 8},
                new int[]{R.layout.layout_list_empty, R.layout.layout_no_network});
        // Views with an id but no binding expression get slots 9 to 16; mapBindings uses this
        // table to fill those entries of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_bac, 9);
        sViewsWithIds.put(R.id.iv_search_back, 10);
        sViewsWithIds.put(R.id.edt_search_parent, 11);
        sViewsWithIds.put(R.id.edt_search, 12);
        sViewsWithIds.put(R.id.search_history_bac, 13);
        sViewsWithIds.put(R.id.tv_search_history_title, 14);
        sViewsWithIds.put(R.id.iv_search_history_clear, 15);
        sViewsWithIds.put(R.id.search_history_flow_layout, 16);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    private final LayoutListEmptyBinding layoutListEmpty;
    private final LayoutNoNetworkBinding layoutNoNetwork;
    private final ConstraintLayout historyContainer;
    private final TextView searchTextView;
    private final TextView historyTitleView;
    /**
     * Created on the first bind that has a non-null view model, then kept and reused for later
     * view models.
     */
    private SearchClickListener clickListener;
    /**
     * Dirty bits: 1 through 256 belong to observable slots 0 to 8, 512 to the view model variable
     * and 1024 to invalidateAll. Starting at -1 sets every bit.
     */
    private long mDirtyFlags = -1L;

    public FragmentSearchBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 17 views or included bindings, indexed as in the static tables
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private FragmentSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nine local observable slots are reserved, matching registration ids 0 to 8 in
        // executeBindings. Each cast must agree with the inflated layout, or a ClassCastException
        // is thrown here.
        super(bindingComponent, root, 9, (EditText) bindings[12], (FrameLayout) bindings[11], (ImageView) bindings[10], (ImageView) bindings[1], (ImageView) bindings[15], (RecyclerView) bindings[3], (RecyclerView) bindings[4], (View) bindings[13], (SearchFlowLayout) bindings[16], (View) bindings[9], (TextView) bindings[14]);

        this.ivSearchBack.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.layoutListEmpty = (LayoutListEmptyBinding) bindings[7];
        // Registering the include as a contained binding makes this binding its parent, so the
        // include's rebind requests go through this one.
        setContainedBinding(this.layoutListEmpty);
        this.layoutNoNetwork = (LayoutNoNetworkBinding) bindings[8];
        setContainedBinding(this.layoutNoNetwork);
        this.historyContainer = (ConstraintLayout) bindings[2];
        this.historyContainer.setTag(null);
        this.searchTextView = (TextView) bindings[5];
        this.searchTextView.setTag(null);
        this.historyTitleView = (TextView) bindings[6];
        this.historyTitleView.setTag(null);
        this.rvSearchResult.setTag(null);
        this.rvSearchHistory.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Sets bit 1024 so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 1024 is part of every mask tested in executeBindings, so the next pass rereads and
            // reapplies every value.
            this.mDirtyFlags = 1024L;
        }
        // Included layouts keep their own dirty state, so they must be invalidated separately.
        this.layoutListEmpty.invalidateAll();
        this.layoutNoNetwork.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, means work is pending. The included bindings
            // are checked only when this binding is clean.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.layoutListEmpty.hasPendingBindings()) {
            return true;
        }
        if (this.layoutNoNetwork.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the vm variable is known. Any other id changes nothing and returns false.
        if (BR.vm == variableId) {
            setViewModel((SearchViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable SearchViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 512 is in every read mask, so a new view model re-registers and rereads all nine
            // observables.
            this.mDirtyFlags |= 512L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The included layouts get the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);

        this.layoutListEmpty.setLifecycleOwner(lifecycleOwner);
        this.layoutNoNetwork.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, @Nullable final Object object, final int fieldId) {
        // localFieldId is the registration slot used in executeBindings; for example slot 0 holds
        // noNetworkVisible and slot 7 holds smartEmptyText. An unknown slot returns false, so no
        // rebind follows.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelLoading(fieldId);
            case 1:
                return onChangeViewModelHasError(fieldId);
            case 2:
                return onChangeViewModelEmpty(fieldId);
            case 3:
                return onChangeViewModelHistory(fieldId);
            case 4:
                return onChangeViewModelTitle(fieldId);
            case 5:
                return onChangeViewModelNetwork(fieldId);
            case 6:
                return onChangeViewModelClear(fieldId);
            case 7:
                return onChangeViewModelSearch(fieldId);
            case 8:
                return onChangeViewModelFlow(fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelLoading(int fieldId) {
        // Only fieldId 0 marks the slot dirty; any other fieldId returns false and leaves the bit
        // unset. Slot 0 maps to bit 1, and each handler below follows the same pattern, with slot
        // n setting bit 2^n.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelHasError(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelEmpty(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelHistory(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelNetwork(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelClear(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSearch(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelFlow(int fieldId) {
        // Slot 8 maps to bit 256, the highest observable bit, just below the view model bit 512.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under the lock means a change reported during binding sets a
            // fresh bit for another pass instead of being wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SearchViewModel viewModel = this.mViewModel;
        // Defaults used when the view model or an observable is null: every boolean falls back to
        // false and the text to null.
        SearchClickListener viewModelOnClickListener = null;
        boolean viewModelNoNetworkVisibleGet = false;
        boolean viewModelSearchEmptyTextVisibleGet = false;
        boolean viewModelHideSoftAndRemoveFocusGet = false;
        boolean viewModelEmptyVisibleGet = false;
        boolean viewModelHistoryVisibleGet = false;
        boolean viewModelEditClearVisibleGet = false;
        boolean viewModelResultRvVisibleGet = false;
        String viewModelSmartEmptyTextGet = null;
        boolean viewModelSmartRvVisibleGet = false;
        // 2047 covers all eleven bits, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 2047L) != 0) {
            // The listener is assigned only when bit 512 or 1024 is set and a view model exists.
            // With a null view model it stays null, which clears the click handler below.
            if ((dirtyFlags & 1536L) != 0 && viewModel != null) {
                // the click listener is created once and reused for later view models
                viewModelOnClickListener = this.clickListener;
                if (viewModelOnClickListener == null) {
                    viewModelOnClickListener = new SearchClickListener();
                    this.clickListener = viewModelOnClickListener;
                }
                viewModelOnClickListener.viewModel = viewModel;
                if (viewModel == null) {
                    viewModelOnClickListener = null;
                }
            }
            // Each mask is 1536 plus the slot's own bit; for example, 1537 = 1024 + 512 + 1. A
            // change in noNetworkVisible alone (flags 1) runs only this block and its matching
            // view update below. Registration moves the observer to the current LiveData.
            if ((dirtyFlags & 1537L) != 0) {
                MutableLiveData<Boolean> viewModelNoNetworkVisible = viewModel != null ? viewModel.noNetworkVisible : null;
                updateLiveDataRegistration(0, viewModelNoNetworkVisible);
                // safeUnbox turns a null Boolean into false.
                viewModelNoNetworkVisibleGet = safeUnbox(viewModelNoNetworkVisible != null ? viewModelNoNetworkVisible.getValue() : null);
            }
            if ((dirtyFlags & 1538L) != 0) {
                ObservableField<Boolean> viewModelSearchEmptyTextVisible = viewModel != null ? viewModel.searchEmptyTextVisible : null;
                updateRegistration(1, viewModelSearchEmptyTextVisible);
                viewModelSearchEmptyTextVisibleGet = safeUnbox(viewModelSearchEmptyTextVisible != null ? viewModelSearchEmptyTextVisible.get() : null);
            }
            if ((dirtyFlags & 1540L) != 0) {
                MutableLiveData<Boolean> viewModelHideSoftAndRemoveFocus = viewModel != null ? viewModel.hideSoftAndRemoveFocus : null;
                updateLiveDataRegistration(2, viewModelHideSoftAndRemoveFocus);
                viewModelHideSoftAndRemoveFocusGet = safeUnbox(viewModelHideSoftAndRemoveFocus != null ? viewModelHideSoftAndRemoveFocus.getValue() : null);
            }
            if ((dirtyFlags & 1544L) != 0) {
                ObservableField<Boolean> viewModelEmptyVisible = viewModel != null ? viewModel.getSmartEmptyTextVisible() : null;
                updateRegistration(3, viewModelEmptyVisible);
                viewModelEmptyVisibleGet = safeUnbox(viewModelEmptyVisible != null ? viewModelEmptyVisible.get() : null);
            }
            if ((dirtyFlags & 1552L) != 0) {
                ObservableField<Boolean> viewModelHistoryVisible = viewModel != null ? viewModel.historyVisible : null;
                updateRegistration(4, viewModelHistoryVisible);
                viewModelHistoryVisibleGet = safeUnbox(viewModelHistoryVisible != null ? viewModelHistoryVisible.get() : null);
            }
            if ((dirtyFlags & 1568L) != 0) {
                ObservableField<Boolean> viewModelEditClearVisible = viewModel != null ? viewModel.editClearVisible : null;
                updateRegistration(5, viewModelEditClearVisible);
                viewModelEditClearVisibleGet = safeUnbox(viewModelEditClearVisible != null ? viewModelEditClearVisible.get() : null);
            }
            if ((dirtyFlags & 1600L) != 0) {
                ObservableField<Boolean> viewModelResultRvVisible = viewModel != null ? viewModel.resultRvVisible : null;
                updateRegistration(6, viewModelResultRvVisible);
                viewModelResultRvVisibleGet = safeUnbox(viewModelResultRvVisible != null ? viewModelResultRvVisible.get() : null);
            }
            if ((dirtyFlags & 1664L) != 0) {
                // Unlike the Boolean values, a missing text field leaves the string null, and
                // setText below applies that null.
                ObservableField<String> viewModelSmartEmptyText = viewModel != null ? viewModel.smartEmptyText : null;
                updateRegistration(7, viewModelSmartEmptyText);
                if (viewModelSmartEmptyText != null) {
                    viewModelSmartEmptyTextGet = viewModelSmartEmptyText.get();
                }
            }
            if ((dirtyFlags & 1792L) != 0) {
                ObservableField<Boolean> viewModelSmartRvVisible = viewModel != null ? viewModel.smartRvVisible : null;
                updateRegistration(8, viewModelSmartRvVisible);
                viewModelSmartRvVisibleGet = safeUnbox(viewModelSmartRvVisible != null ? viewModelSmartRvVisible.get() : null);
            }
        }
        if ((dirtyFlags & 1568L) != 0) {
            // ivSearchBack visibility follows editClearVisible, through the same mask 1568 as slot
            // 5.
            LayoutBindingAdapters.setVisible(this.ivSearchBack, viewModelEditClearVisibleGet, null, null);
        }
        if ((dirtyFlags & 1540L) != 0) {
            // The root of the included empty-list layout is shown or hidden from
            // hideSoftAndRemoveFocus (slot 2).
            ImageBindingAdapter.bindVisibility(this.layoutListEmpty.getRoot(), viewModelHideSoftAndRemoveFocusGet);
        }
        if ((dirtyFlags & 1537L) != 0) {
            ImageBindingAdapter.bindVisibility(this.layoutNoNetwork.getRoot(), viewModelNoNetworkVisibleGet);
        }
        if ((dirtyFlags & 1552L) != 0) {
            LayoutBindingAdapters.setVisible(this.historyContainer, viewModelHistoryVisibleGet, null, null);
        }
        if ((dirtyFlags & 1536L) != 0) {
            // Runs only on bit 512 or 1024; a null view model yields a null listener here.
            this.searchTextView.setOnClickListener(viewModelOnClickListener);
        }
        if ((dirtyFlags & 1664L) != 0) {
            TextViewBindingAdapter.setText(this.searchTextView, viewModelSmartEmptyTextGet);
        }
        if ((dirtyFlags & 1544L) != 0) {
            LayoutBindingAdapters.setVisible(this.searchTextView, viewModelEmptyVisibleGet, null, null);
        }
        if ((dirtyFlags & 1538L) != 0) {
            LayoutBindingAdapters.setVisible(this.historyTitleView, viewModelSearchEmptyTextVisibleGet, null, null);
        }
        if ((dirtyFlags & 1792L) != 0) {
            // rvSearchResult follows smartRvVisible (slot 8), while rvSearchHistory below follows
            // resultRvVisible (slot 6).
            LayoutBindingAdapters.setVisible(this.rvSearchResult, viewModelSmartRvVisibleGet, null, null);
        }
        if ((dirtyFlags & 1600L) != 0) {
            LayoutBindingAdapters.setVisible(this.rvSearchHistory, viewModelResultRvVisibleGet, null, null);
        }

        // The included bindings run their own pending work after this binding's views are updated.
        executeBindingsOn(this.layoutListEmpty);
        executeBindingsOn(this.layoutNoNetwork);
    }

    // Listener Stub Implementations

    public static final class SearchClickListener implements View.OnClickListener {
        /**
         * Reassigned on every rebind that carries bit 512 or 1024, and only with a non-null view
         * model, so clicks reach the most recently bound one.
         */
        SearchViewModel viewModel;

        @Override
        public final void onClick(View view1) {
            // Passes the clicked view unchanged to onClickSmartEmptyText.
            this.viewModel.onClickSmartEmptyText(view1);
        }
    }
}
