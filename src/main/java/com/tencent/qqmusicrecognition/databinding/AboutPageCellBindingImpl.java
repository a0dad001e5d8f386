/*
 * Binds one PageItemCell to a single TextView. setItem records the cell and marks it dirty, and
 * the data binding framework later calls executeBindings. That pass copies the cell's title into
 * the view and, on a full refresh, attaches a click listener that calls back onItemClick. Dirty
 * state lives in mDirtyFlags, guarded by this object's lock: value 1 means the item changed and
 * value 2 means everything must be rebound.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.qqmusicrecognition.BR;
import com.tencent.qqmusicrecognition.bussiness.settings.viewmodel.AboutViewModel;
import com.tencent.qqmusicrecognition.click.PositionClickListener;

public class AboutPageCellBindingImpl extends AboutPageCellBinding implements PositionClickListener.ItemClickCallback {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray SPARSE_INT_ARRAY = null;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 2, a full
     * refresh.
     */
    private long mDirtyFlags = -1;
    private final TextView titleView;
    private final View.OnClickListener clickListener;

    public AboutPageCellBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, INCLUDES, SPARSE_INT_ARRAY));
    }

    private AboutPageCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        titleView = (TextView) bindings[0];
        titleView.setTag(null);
        setRootTag(root);
        // Routes clicks on the title to onItemClick through this binding's ItemClickCallback.
        clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        boolean variableSet;
        if (BR.item == variableId) {
            setItem((AboutViewModel.PageItemCell) value);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setItem(AboutViewModel.PageItemCell item) {
        // Registers the cell as local field 0, so its change notifications arrive in onFieldChange
        // with localFieldId 0.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem(fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItem(int fieldId) {
        // Only field id 0 sets the item bit; any other id returns false and requests no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so changes made while binding runs are kept
        // for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String aboutPageCellBindingImplItemTitle = null;
        AboutViewModel.PageItemCell item = this.item;
        // Mask 3 matches an item change or a full refresh; a null item writes null text.
        if ((dirtyFlags & 3) != 0) {
            if (item != null) {
                aboutPageCellBindingImplItemTitle = item.title;
            }
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.titleView, aboutPageCellBindingImplItemTitle);
        }
        // The listener is set only on a full refresh (bit 2); after setItem alone the flags are 1,
        // 1 & 2 is 0, and this step is skipped.
        if ((dirtyFlags & 2) != 0) {
            this.titleView.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void onItemClick(int position, View view) {
        // Clicks with no item bound are ignored; otherwise the cell handles the view with
        // operation code 99.
        AboutViewModel.PageItemCell item = this.item;
        boolean hasItem = item != null;
        if (hasItem) {
            item.onOperation(view, 99);
        }
    }
}
