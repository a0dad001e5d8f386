/*
 * Concrete binding for the user guide layout. The constructor finds the root and the PAGView,
 * stores them and schedules a first bind. No expressions are bound, so invalidateAll,
 * executeBindings and hasPendingBindings only set, clear and test the dirty bits, and setViewModel
 * stores the view model without any rebind.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.BR;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.guide.UserGuideViewModel;

import org.libpag.PAGView;

public class FragmentUserGuideBindingImpl extends FragmentUserGuideBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts. Only the PAGView is found by id, at slot 1; the root is slot 0.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pag_view, 1);
    }
    private long mDirtyFlags = -1L;

    public FragmentUserGuideBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root and the PAGView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentUserGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (PAGView) bindings[1]);

        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {

            // Setting bit 2 makes hasPendingBindings true until executeBindings clears it.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setViewModel((UserGuideViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable UserGuideViewModel viewModel) {
        // No dirty bit is set and no rebind is requested, since no view reads the view model.
        this.viewModel = viewModel;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the only work done, so hasPendingBindings returns false until
            // the next invalidateAll.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, @Nullable final Object object, final int fieldId) {
        // No observables are registered, so no change ever asks for a rebind.
        return false;
    }

}
