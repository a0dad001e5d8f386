/*
 * Fills the recognition result binding with its 14 views and does nothing more at bind time, since
 * it has no variables, observed values or expressions. The binding cycle still runs: invalidateAll
 * sets a dirty bit, hasPendingBindings reports it, and executeBindings only clears it.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.widget.PlayerFrameLayout;

public class FragmentRecognizeResultBindingImpl extends FragmentRecognizeResultBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each value is the bindings[] slot the constructor casts. For example, R.id.back_button
        // maps to 13, and slot 13 becomes backButton.
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.top_bar_mask, 3);
        sViewsWithIds.put(R.id.top_bar_buttons, 4);
        sViewsWithIds.put(R.id.top_bar_buttons_guideline, 5);
        sViewsWithIds.put(R.id.more_button, 6);
        sViewsWithIds.put(R.id.share_button, 7);
        sViewsWithIds.put(R.id.top_bar_container, 8);
        sViewsWithIds.put(R.id.top_bar_guideline, 9);
        sViewsWithIds.put(R.id.top_bar_title, 10);
        sViewsWithIds.put(R.id.top_bar_subtitle, 11);
        sViewsWithIds.put(R.id.top_bar_like_button, 12);
        sViewsWithIds.put(R.id.back_button, 13);
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentRecognizeResultBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 14 slots cover indices 0 to 13: slot 0 is the tagged wrapper, and slots 1 to 13 come
        // from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentRecognizeResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.Button) bindings[12]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (PlayerFrameLayout) bindings[0]
            );
        // Only the wrapper carries a binding tag, so it is the only view whose tag is cleared.
        this.wrapper.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses; the initial all-ones value also counts as
                // pending until the first pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // With no variables to store, every id returns true and nothing is kept.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed values are registered, so no slot can report a change.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Clearing the bits is the whole pass; afterwards hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
