/*
 * Concrete binding for the radio row. The constructor maps the inflated view tree into nine slots
 * and casts each one into the base fields. Because the layout binds no data, the remaining methods
 * only manage mDirtyFlags: invalidateAll sets it to 0x1, hasPendingBindings tests it and
 * executeBindings clears it.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.R;

public class ItemDetailMoreRadioItemBindingImpl extends ItemDetailMoreRadioItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts; each slot except the root's is found by id through the table below,
        // slots 1 to 8.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.minority_rounded_layout, 1);
        sViewsWithIds.put(R.id.minority_radio, 2);
        sViewsWithIds.put(R.id.minority_radio_image2, 3);
        sViewsWithIds.put(R.id.minority_radio_image1, 4);
        sViewsWithIds.put(R.id.tv_listen_all, 5);
        sViewsWithIds.put(R.id.minority_radio_tips, 6);
        sViewsWithIds.put(R.id.minority_radio_text, 7);
        sViewsWithIds.put(R.id.minority_radio_play, 8);
    }

    public ItemDetailMoreRadioItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at 0 and the eight id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemDetailMoreRadioItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the id table, so radioImage1 gets slot 4 and radioImage2 gets slot 3,
        // the reverse of their order in the table.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        // Only the root's tag is cleared here; the other views were found by id, not by tag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 exists; it marks a first or forced bind as pending.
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
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is reported as set although nothing is stored, since the layout has no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // With no expressions to evaluate, binding only clears the pending flag so that
        // hasPendingBindings turns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
