/*
 * Concrete binding for the text-only action row: it shows the TextAction's text in one TextView
 * and forwards taps on the row to that item. Unlike the icon cell, it observes the item: setItem
 * registers it as local field 0. A change notification with field id 0 then marks the item dirty
 * so the text is refreshed. Dirty bits follow the same scheme, bit 1 for the item and bit 2 for a
 * full refresh including the click listener, and executeBindings consumes them.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.qqmusicrecognition.binding.callback.ClickHandler;
import com.tencent.qqmusicrecognition.view.handler.TextActionListener;
import com.tencent.qqmusicrecognition.view.model.TextAction;

public class ActionsheetAction0TextOnlyCellBindingImpl extends ActionsheetAction0TextOnlyCellBinding implements ClickHandler.Listener {
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final TextView mboundView1;
    @Nullable
    public final View.OnClickListener mCallback1;
    /**
     * Bit 1 marks the item as replaced or notified; bit 2 requests a full refresh. Guarded by this
     * object's monitor.
     */
    public long mDirtyFlags;

    public ActionsheetAction0TextOnlyCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public ActionsheetAction0TextOnlyCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, slot 0, holds the observed TextAction registered in setItem.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        this.mCallback1 = new ClickHandler(this, 1);
        // Replaces the -1 set above with 2, so the first binding pass is a full one.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Any slot other than 0 is ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeItem((TextAction) variable, fieldId);
    }

    private boolean onChangeItem(TextAction ActionItem, int fieldId) {
        // Only field id 0 dirties the item; notifications for other property ids return false and
        // cause no rebind, while returning true lets the base class schedule one.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 8 is handled; any other id reports false.
        if (8 == variableId) {
            setItem((TextAction) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Taken and cleared under the lock, so a concurrent dirty bit is either consumed now
            // or kept for the next pass.
            this.mDirtyFlags = 0;
        }
        TextAction item = this.mItem;
        String itemText = null;
        // A null item leaves itemText null, which clears the TextView instead of keeping stale
        // text.
        if ((dirtyFlags & 3) != 0 && item != null) {
            itemText = item.getText();
        }
        // Only a full refresh reattaches the listener; an item change (bit 1 alone) updates the
        // text only.
        if ((dirtyFlags & 2) != 0) {
            this.mboundView0.setOnClickListener(this.mCallback1);
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, itemText);
        }
    }

    @Override
    public void setItem(@Nullable TextAction Item) {
        // Registers the new item before storing it, which moves observation off the previous item,
        // so later notifications from the old one no longer mark this row dirty.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public final void onClick(int __sourceId, View callbackArg_0) {
        // The bound TextAction doubles as the listener and is read at tap time; a tap with no item
        // does nothing.
        TextActionListener actionListener = this.mItem;
        boolean result = actionListener != null;
        if (result) {
            actionListener.onItemClick(callbackArg_0, 99);
        }
    }
}
