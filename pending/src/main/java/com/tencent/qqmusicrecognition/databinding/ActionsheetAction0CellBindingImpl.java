/*
 * Concrete binding for the action cell: it takes the layout's three views, shows the item's icon
 * and title, and forwards taps on the row to the item. setItem and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings later reads and clears those bits and pushes
 * values to the views. Bit 1 means the item was replaced and bit 2 means a full refresh, which
 * also installs the click listener. The item is not observed, so a changed title or icon inside
 * the same Action shows only after setItem or invalidateAll.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.qqmusicrecognition.binding.callback.ClickHandler;
import com.tencent.qqmusicrecognition.view.binding.IconBindingAdapter;
import com.tencent.qqmusicrecognition.view.listener.ActionListener;
import com.tencent.qqmusicrecognition.view.model.Action;

public class ActionsheetAction0CellBindingImpl extends ActionsheetAction0CellBinding implements ClickHandler.Listener {
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final ImageView mboundView1;
    @NonNull
    public final TextView mboundView2;
    @Nullable
    public final View.OnClickListener mCallback2;
    /**
     * Bit 1 marks a replaced item and bit 2 a full refresh; it is read and written only under this
     * object's monitor.
     */
    public long mDirtyFlags;

    public ActionsheetAction0CellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of layout views that mapBindings collects, indexed 0 to 2 in the array
        // used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ActionsheetAction0CellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is registered for change callbacks, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Created once and reused; source id 1 comes back in onClick, and executeBindings attaches
        // this listener to the root on full refreshes.
        this.mCallback2 = new ClickHandler(this, 1);
        // Replaces the -1 set above with 2, so the first executeBindings does a full refresh.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because mask 3 in executeBindings already treats bit 2
            // alone as enough to rebind icon and title.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 8 is accepted; for any other id this returns false so the caller knows
        // nothing was set.
        if (8 == variableId) {
            setItem((Action) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        String titleCandidate = null;
        int iconCandidate = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Read and cleared in one locked step; a bit that setItem sets after this point
            // survives for the next pass instead of being lost.
            this.mDirtyFlags = 0;
        }
        Action item = this.mItem;
        // With a null item the title stays null and the icon 0, so the views are cleared rather
        // than left showing the previous item.
        if ((dirtyFlags & 3) != 0 && item != null) {
            titleCandidate = item.getTitle();
            iconCandidate = item.getIconRes();
        }
        // Example: after construction the flags are 2, so the listener is set and icon and title
        // are bound; a later setItem alone leaves the flags at 1, which rebinds icon and title but
        // skips this listener assignment.
        if ((dirtyFlags & 2) != 0) {
            this.mboundView0.setOnClickListener(this.mCallback2);
        }
        if ((dirtyFlags & 3) != 0) {
            IconBindingAdapter.setImageResource(this.mboundView1, iconCandidate);
            TextViewBindingAdapter.setText(this.mboundView2, titleCandidate);
        }
    }

    @Override
    public void setItem(@Nullable Action Item) {
        this.mItem = Item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public final void onClick(int __sourceId, View callbackArg_0) {
        // The item itself is the listener and is read at click time, so a tap goes to whichever
        // item is bound now; with no item the tap is ignored.
        ActionListener actionListener = this.mItem;
        boolean result = actionListener != null;
        if (result) {
            actionListener.onItemClick(callbackArg_0, 99);
        }
    }
}
