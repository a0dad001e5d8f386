/*
 * Binds an ActionSheetViewModel to an action sheet layout holding a container, a height-capped
 * item list and a close button. Changes are tracked in a dirty bit mask: setItem and observed
 * model changes set bit 0x1, and invalidateAll sets bit 0x2; each of these queues a rebind.
 * executeBindings takes and clears the mask under a lock and, if any bit is set, pushes the
 * model's max height and items into the list. setItem registers the model in observer slot 0, so
 * its property notifications come back through onFieldChange.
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

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.ui.actionsheet.MaxHeightRecyclerView;

import lib.common.app.ui.binding.ActionSheetBindingAdapter;
import lib.common.app.ui.sheet.ActionSheetViewModel;

public class ActionsheetBindingImpl extends ActionsheetBinding {


    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the close button id to slot 2, which the three-argument constructor reads as the
     * ImageButton.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    /**
     * Bit 0x1 means the model was replaced or changed, and 0x2 means a full rebind; the
     * constructor's invalidateAll overwrites the initial -1.
     */
    public long dirtyFlags = -1;
    @Nullable
    private ActionSheetViewModel viewModel;
    public ActionsheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of view slots, matching bindings[0] to bindings[2] read below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionsheet_close, 2);
    }

    public ActionsheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageButton) bindings[2]
            , (LinearLayout) bindings[0]
            , (MaxHeightRecyclerView) bindings[1]
            );
        this.container.setTag(null);
        this.list.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Reading and clearing under the lock means a change arriving during this pass sets fresh
        // bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ActionSheetViewModel viewModel = this.viewModel;
                int viewModelMaxHeight = 0;

        // With no model the max height stays 0, and bindItems still runs with a null model.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            viewModelMaxHeight = viewModel.getMaxHeight();

        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.list.setMaxHeight(viewModelMaxHeight);
            ActionSheetBindingAdapter.bindItems(this.list, viewModel, false, true);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 8 is accepted; any other id returns false so the caller knows it was
        // not handled.
        if (8 == variableId) {
            setItem((ActionSheetViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ActionSheetViewModel Item) {
        updateRegistration(0, Item);
        this.viewModel = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return handleFieldChange((ActionSheetViewModel) object
                        , fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the model dirty; other ids return false and cause no rebind.
     */
    private boolean handleFieldChange(ActionSheetViewModel ViewModel
            , int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
}
