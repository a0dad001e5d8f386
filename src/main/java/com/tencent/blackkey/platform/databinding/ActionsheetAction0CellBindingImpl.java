/*
 * Binds an ActionSheetCellItem to a row made of a container, an icon and a title, and forwards
 * container clicks back to the item. mDirtyFlags holds two bits: 1 marks a new item from
 * setVariable and 2 marks a full invalidation. executeBindings takes and clears both bits under
 * the lock, reads the icon id, title and resource id when either bit is set, installs the click
 * listener only on bit 2, and then pushes the values to the views. A click reaches onViewClick and
 * calls item.performOperation with 99.
 */
package com.tencent.blackkey.platform.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.blackkey.platform.PlatformConstants;

public class ActionsheetAction0CellBindingImpl extends ActionsheetAction0CellBinding implements com.tencent.blackkey.platform.clicks.ClickForwarder.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout container;
    private final android.widget.ImageView icon;
    private final android.widget.TextView title;
    // listeners
    private final View.OnClickListener mCallback1;
    // runtime flags
    private long mDirtyFlags = -1L;

    public ActionsheetAction0CellBindingImpl(DataBindingComponent dataBindingComponent, View root) {
        // The count 3 matches the container, icon and title taken from bindings 0 to 2 below.
        this(dataBindingComponent, root, mapBindings(dataBindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActionsheetAction0CellBindingImpl(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        super(dataBindingComponent, root, 0);
        this.container = ((android.widget.LinearLayout) bindings[0]);
        this.container.setTag(null);
        this.icon = ((android.widget.ImageView) bindings[1]);
        this.icon.setTag(null);
        this.title = ((android.widget.TextView) bindings[2]);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.tencent.blackkey.platform.clicks.ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets only bit 2, yet executeBindings tests bit 2 for the listener and mask 3 for the
            // item values, so a full rebind refreshes both.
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
        // Only the id PlatformConstants.MODE_LIMIT is accepted; any other id leaves the item
        // unchanged and returns false. The item is not registered as observable, so changes inside
        // it show only when a later setVariable or invalidateAll triggers a rebind.
        if (PlatformConstants.MODE_LIMIT == variableId) {
            this.mItem = (com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheetCellItem) variable;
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
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer itemIconId = null;
        com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheetCellItem item = mItem;
        int actionSheetCellItemResId = 0;
        java.lang.String itemTitle = null;

        // Mask 3 covers both bits. With a null item the icon id and title stay null and the
        // resource id stays 0, and those values are still pushed below. Example: a setVariable
        // after a bind leaves flags at 1, so the values are refreshed but the listener is not set
        // again.
        if ((dirtyFlags & 3L) != 0) {

                if (item != null) {
                    // read item.iconId
                    itemIconId = item.getIconId();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.resId
                    actionSheetCellItemResId = item.getResId();
                }
        }
        if ((dirtyFlags & 2) != 0) {
            this.container.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 3) != 0) {
            com.tencent.blackkey.frontend.adapters.binding.ImageBindingAdapter.setIconResource(this.icon, actionSheetCellItemResId);
            com.tencent.blackkey.frontend.adapters.binding.ImageBindingAdapter.setIconId(this.icon, itemIconId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemTitle);
        }
    }
    // callback impls
    @Override
    public final void onViewClick(android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item
        com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheetCellItem item = mItem;

        // mItem was copied to a local first, so a setVariable on another thread cannot null it
        // between this check and the call; with no item the click is ignored.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {
            item.performOperation(callbackArg_0, 99);
        }
    }
}
