/*
 * Binds an ActionSheet2 to the action sheet layout by giving the list its maximum height and
 * handing the item to BindingAdapters.bindList. The item is observed in slot 0, and a change
 * reported with field id PlatformConstants.MODE_OFF marks it dirty the same way a new setVariable
 * does. The close button is only looked up and exposed; nothing here binds it.
 */
package com.tencent.blackkey.platform.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.blackkey.platform.PlatformConstants;
import com.tencent.blackkey.platform.R;

public class ActionsheetBindingImpl extends ActionsheetBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The close button is found by R.id.actionsheet_close and stored at bindings index 2,
        // after the container at 0 and the list at 1.
        sViewsWithIds.put(R.id.actionsheet_close, 2);
    }
    // runtime flags
    private long mDirtyFlags = -1L;

    public ActionsheetBindingImpl(DataBindingComponent dataBindingComponent, View root) {
        this(dataBindingComponent, root, mapBindings(dataBindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActionsheetBindingImpl(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        super(dataBindingComponent, root, 1, (android.widget.ImageButton) bindings[2], (android.widget.LinearLayout) bindings[0], (com.tencent.blackkey.frontend.frameworks.actionsheet.MaxHeightRecyclerView) bindings[1]);
        // Only the container and the list have their tags cleared; the close button, found by id,
        // is left as is.
        this.container.setTag(null);
        this.list.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets bit 2 alone; executeBindings has no step for bit 2 only, so this refreshes the
            // same values a new item would.
            mDirtyFlags = 0x2L;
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
            com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheet2 Item = (com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheet2) variable;
            // Slot 0 now watches this item instead of the previous one.
            updateRegistration(0, Item);
            this.mItem = Item;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(PlatformConstants.MODE_LIMIT);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem(fieldId);
        }
        return false;
    }
    private boolean onChangeItem(int fieldId) {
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
        com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheet2 item = mItem;
        int actionSheet2MaxHeight = 0;

        // With a null item the max height stays 0 and bindList still receives null. Example: a
        // MODE_OFF field change sets the flags to 1, which passes mask 3, so both the height and
        // the list are rebound.
        if ((dirtyFlags & 3L) != 0) {

                if (item != null) {
                    // read item.maxHeight
                    actionSheet2MaxHeight = item.maxHeight;
                }
        }
        if ((dirtyFlags & 3) != 0) {
            this.list.setMaxHeight(actionSheet2MaxHeight);
            com.tencent.blackkey.frontend.frameworks.binding.BindingAdapters.bindList(this.list, item, false, true);
        }
    }
}
