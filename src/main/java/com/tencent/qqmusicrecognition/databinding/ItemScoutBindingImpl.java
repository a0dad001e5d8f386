/*
 * Creates the scout item binding. mapBindings fills a 6-slot array from the inflated view, with
 * slot 0 the root and slots 1 to 5 the id-mapped views. The private constructor casts each slot
 * into the base's view fields. The layout binds no data, so the dirty flag only tracks the initial
 * pass.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.tencent.qqmusicrecognition.R;

public class ItemScoutBindingImpl extends ItemScoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the casts in the private constructor. For example,
        // R.id.tv_singer_name at slot 5 becomes singerNameText.
        sViewsWithIds.put(R.id.layout_inner_background, 1);
        sViewsWithIds.put(R.id.layout_singer_avatar, 2);
        sViewsWithIds.put(R.id.iv_singer_avatar, 3);
        sViewsWithIds.put(R.id.tv_song_name, 4);
        sViewsWithIds.put(R.id.tv_singer_name, 5);
    }

    public ItemScoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Length 6 is the highest slot, 5, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemScoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // rootLayout holds slot 0, the root, so it is the only view whose tag is cleared.
        this.rootLayout.setTag(null);
        // setRootTag lets the binding be found from its root view. invalidateAll then marks the
        // one pass still due.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observers exist, so no change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With nothing to bind, clearing the flag completes the pass and makes
            // hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
