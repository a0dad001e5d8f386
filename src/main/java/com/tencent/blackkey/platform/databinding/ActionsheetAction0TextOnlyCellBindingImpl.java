/*
 * Binds an ActionsheetTextItem's text to a TextView inside a clickable container and forwards
 * container clicks to the item. The item is registered as observable in slot 0, so a property
 * change with field id PlatformConstants.MODE_OFF marks it dirty again. Dirty bit 1 means the item
 * or its text changed, and bit 2 means a full invalidation. executeBindings clears both bits,
 * reads item.text when either is set, sets the click listener only on bit 2, and then writes the
 * text.
 */
package com.tencent.blackkey.platform.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.blackkey.platform.PlatformConstants;

public class ActionsheetAction0TextOnlyCellBindingImpl extends ActionsheetAction0TextOnlyCellBinding implements com.tencent.blackkey.platform.clicks.ClickForwarder.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout container;
    private final android.widget.TextView text;
    // listeners
    private final View.OnClickListener mCallback1;
    // runtime flags
    private long mDirtyFlags = -1L;

    public ActionsheetAction0TextOnlyCellBindingImpl(DataBindingComponent dataBindingComponent, View root) {
        // Two bindings: the container at index 0 and the text view at index 1.
        this(dataBindingComponent, root, mapBindings(dataBindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ActionsheetAction0TextOnlyCellBindingImpl(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        super(dataBindingComponent, root, 1);
        this.container = ((android.widget.LinearLayout) bindings[0]);
        this.container.setTag(null);
        this.text = ((android.widget.TextView) bindings[1]);
        this.text.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.tencent.blackkey.platform.clicks.ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Example: construction calls this and leaves the flags at 2, so the first
            // executeBindings sets the listener and, through mask 3, the text as well.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (PlatformConstants.MODE_LIMIT == variableId) {
            com.tencent.blackkey.frontend.frameworks.actionsheet.ActionsheetTextItem Item = (com.tencent.blackkey.frontend.frameworks.actionsheet.ActionsheetTextItem) variable;
            // Moves observable slot 0 to the new item and drops the listener on the previous one,
            // so only the current item's changes reach onFieldChange.
            updateRegistration(0, Item);
            this.mItem = Item;
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            notifyPropertyChanged(PlatformConstants.MODE_LIMIT);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only one registered, and it holds the item.
                return onChangeItemText(fieldId);
        }
        return false;
    }

    private boolean onChangeItemText(int fieldId) {
        // Any other field id is ignored and returns false; returning true lets the base class
        // schedule a rebind for the flagged change.
        if (fieldId == PlatformConstants.MODE_OFF) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemText = null;
        com.tencent.blackkey.frontend.frameworks.actionsheet.ActionsheetTextItem item = mItem;

        if ((dirtyFlags & 3L) != 0) {

                // A null item writes a null text to the view.
                if (item != null) {
                    // read item.text
                    itemText = item.text;
                }
        }
        if ((dirtyFlags & 2) != 0) {
            this.container.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 3) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, itemText);
        }
    }
    // callback impls
    @Override
    public final void onViewClick(android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item
        com.tencent.blackkey.frontend.frameworks.actionsheet.ActionsheetTextItem item = mItem;

        // The local copy keeps the null check and the call on the same item even if setVariable
        // runs meanwhile; with no item the click does nothing.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {
            item.performOperation(callbackArg_0, 99);
        }
    }
}
