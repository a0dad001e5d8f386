/*
 * Binds an ActionSheet2 to a height-capped list. setVariable registers the item for observation in
 * slot 0 and sets dirty bit 1. A change on that item with field id 0 also sets bit 1 through
 * onFieldChange, and invalidateAll sets bit 2. On either bit, executeBindings applies the item's
 * maxHeight to the RecyclerView and then passes the item to BindingAdapters.bindList.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheet2;
import com.tencent.blackkey.frontend.frameworks.actionsheet.MaxHeightRecyclerView;
import com.tencent.blackkey.frontend.frameworks.binding.BindingAdapters;
import com.tencent.qqmusicrecognition.BR;
import com.tencent.qqmusicrecognition.R;

public class ShareActionsheetBindingImpl extends ShareActionsheetBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The close button has no binding tag, so it is found by ID and placed in slot 2; slots 0 and
     * 1 come from tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.actionsheet_close, 2);
    }

    private long mDirtyFlags = -1L;

    public ShareActionsheetBindingImpl(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds)
        );
    }

    private ShareActionsheetBindingImpl(DataBindingComponent bindingComponent, @NonNull View view, Object[] bindings) {
        // Slot order differs from parameter order: bindings[2] is the close button, [0] the
        // container and [1] the list.
        super(bindingComponent, view, 1, (ImageButton) bindings[2], (LinearLayout) bindings[0], (MaxHeightRecyclerView) bindings[1]);
        // Only tag-located views have their tags cleared; the close button, found by ID, keeps its
        // tag.
        this.container.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = false;
        if (BR.item == variableId) {
            ActionSheet2 item = (ActionSheet2) variable;
            // Moves observation in slot 0 from the previous item to this one, so later changes on
            // the new item arrive at onFieldChange with localFieldId 0.
            updateRegistration(0, item);
            this.item = item;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(BR.item);
            super.requestRebind();
            variableSet = true;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; any other slot returns false and no rebind follows.
        switch (localFieldId) {
            case 0:
                return onLocalFieldChanged(fieldId);
        }
        return false;
    }

    private boolean onLocalFieldChanged(int mDirtyFlag) {
        // Only fieldId 0 marks the item dirty; changes reported with other field ids return false
        // and are ignored.
        switch (mDirtyFlag) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // dirtyFlags的作用：用于整个类内需要同时刷新的标记
        long dirtyFlags;
        synchronized (this) {
            // copy dirty flags
            dirtyFlags = mDirtyFlags;
            // Flags are copied and reset under the same lock, so a change arriving during this
            // pass sets a new bit for the next one.
            mDirtyFlags = 0;
        }

        int itemMaxHeight = 0;
        ActionSheet2 item = this.item;

        // With a null item, maxHeight stays 0, and bindList below receives null.
        if ((dirtyFlags & 3) != 0) {
            if (item != null) {
                itemMaxHeight = item.maxHeight;
            }
        }

        if ((dirtyFlags & 3) != 0) {
            // The height cap is set before the list contents are bound.
            this.recyclerView.setMaxHeight(itemMaxHeight);
            BindingAdapters.bindList(this.recyclerView, item, false, true);
        }
    }

}
