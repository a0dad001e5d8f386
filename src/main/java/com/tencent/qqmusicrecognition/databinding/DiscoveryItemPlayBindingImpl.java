/*
 * Binds a discovery list item's play icon and label to a DiscoveryViewModel. All pending work is
 * tracked in mDirtyFlags: setting the view model or a change to its rankType LiveData sets bit 1,
 * and invalidateAll sets bit 2. executeBindings copies and clears those flags under the lock, then
 * updates the views. Clicks on the icon and the label reach onItemClick through
 * PositionClickListener with source ids 1 and 2, and both are forwarded to the view model's
 * onRankEntryClick.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.qqmusicrecognition.BR;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.discovery.DiscoveryViewModel;
import com.tencent.qqmusicrecognition.click.PositionClickListener;

/**
 * Implementing ItemClickCallback lets both PositionClickListeners created in the constructor call
 * back into onItemClick on this binding.
 */
public class DiscoveryItemPlayBindingImpl extends DiscoveryItemPlayBinding implements PositionClickListener.ItemClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final View.OnClickListener imageClickListener;
    private final View.OnClickListener textClickListener;
    /**
     * Starting at -1, with every bit set, makes the binding report pending work until the first
     * executeBindings; the constructor then resets it to 2 through invalidateAll.
     */
    private long mDirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    public DiscoveryItemPlayBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The count of 3 makes mapBindings collect three views, read by the private constructor:
        // index 0 is the root, 1 the icon and 2 the label.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private DiscoveryItemPlayBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        // One observed-field slot: the view model's rank type LiveData, at slot 0.
        super(bindingComponent, view, 1, (ImageView) views[1], (TextView) views[2]);
        this.playIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) views[0];
        this.rootLayout.setTag(null);
        this.playLabel.setTag(null);
        setRootTag(view);
        // Source ids 1 and 2 are the values onItemClick switches on, so changing one here requires
        // the same change there.
        this.imageClickListener = new PositionClickListener(this, 1);
        this.textClickListener = new PositionClickListener(this, 2);
        invalidateAll();
    }

    // Marks every binding dirty and schedules a rebind.
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending bit 1 is dropped, but bit 2 alone still
            // recomputes the label because executeBindings tests the mask 3.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    // Reports whether any binding is still dirty.
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // Sets the variable with the given binding id; 17 (BR.viewmodel) is the view model.
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean handled;
        if (BR.viewmodel == variableId) {
            setViewModel((DiscoveryViewModel) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public final void setViewModel(DiscoveryViewModel discoveryViewModel) {
        this.viewModel = discoveryViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies observers under the same id 17 that setVariable accepts.
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    // Applies the pending bindings to the views.
    @Override
    protected final void executeBindings() {
        String playLabelText;
        long dirtyFlags;
        int allRank;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Reading and clearing under the lock means a change that arrives during binding sets
            // fresh bits and schedules another pass instead of being lost.
            this.mDirtyFlags = 0;
        }
        DiscoveryViewModel discoveryViewModel = this.viewModel;
        // The view-model value and its text are recomputed when either bit 1 (view model replaced
        // or its rank type changed) or bit 2 (full rebind from invalidateAll) is set.
        if ((dirtyFlags & 3) != 0) {
            // Registering on every recompute makes slot 0 follow the current view model's LiveData
            // rather than a replaced one; a null view model passes null here.
            updateLiveDataRegistration(0, discoveryViewModel != null ? discoveryViewModel.rankType : null);
            if (discoveryViewModel != null) {
                Integer value = discoveryViewModel.rankType.getValue();
                // Example: a rankType of 67 gives allRank 1 and the rank_all_tips string; a null
                // value, any other value or a null view model gives 0 and rank_douyin_tips.
                allRank = (value == null || value.intValue() != 67) ? 0 : 1;
            } else {
                allRank = 0;
            }
            if ((dirtyFlags & 3) != 0) {
                if (allRank != 0) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            if (allRank != 0) {
                playLabelText = this.playLabel.getResources().getString(R.string.rank_all_tips);
            } else {
                playLabelText = this.playLabel.getResources().getString(R.string.rank_douyin_tips);
            }
        } else {
            playLabelText = null;
        }
        // Listeners are attached only on a full rebind (bit 2). Replacing the view model does not
        // require re-attaching them, because onItemClick reads this.viewModel at click time.
        if ((dirtyFlags & 2) != 0) {
            this.playIcon.setOnClickListener(this.imageClickListener);
            this.playLabel.setOnClickListener(this.textClickListener);
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.playLabel, playLabelText);
        }
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        boolean hasViewModel;
        // Both sources run the same action, and a click that arrives before a view model is set
        // does nothing.
        if (sourceId == 1) {
            DiscoveryViewModel discoveryViewModel = this.viewModel;
            if (discoveryViewModel != null) {
                hasViewModel = true;
            } else {
                hasViewModel = false;
            }
            if (hasViewModel) {
                discoveryViewModel.onRankEntryClick();
            }
        } else if (sourceId == 2) {
            DiscoveryViewModel discoveryViewModel2 = this.viewModel;
            if (discoveryViewModel2 != null) {
                hasViewModel = true;
            } else {
                hasViewModel = false;
            }
            if (hasViewModel) {
                discoveryViewModel2.onRankEntryClick();
            }
        }
    }

    // Slot 0 is the rank type LiveData; a new value marks the label dirty (bit 1).
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells the data binding base class that the change was handled, which
        // makes it schedule a rebind; any other slot or field id is ignored.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
}
