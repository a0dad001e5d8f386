/*
 * Builds the player item binding from an inflated view. mapBindings fills an 11-slot array, where
 * slot 0 is the root found by tag and slots 1 to 10 are the views listed in sViewsWithIds. The
 * private constructor hands these to the base. No variables or observers exist, so the dirty flag
 * only records whether the single initial pass has run.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.tencent.qqmusicrecognition.R;

public class ItemPlayerBindingImpl extends ItemPlayerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the casts in the private constructor. For example,
        // R.id.iv_is_favorite at slot 8 becomes favoriteIcon.
        sViewsWithIds.put(R.id.iv_album_cover, 1);
        sViewsWithIds.put(R.id.gradient_cover_top, 2);
        sViewsWithIds.put(R.id.gl_gradient_top, 3);
        sViewsWithIds.put(R.id.gl_gradient_bottom, 4);
        sViewsWithIds.put(R.id.gradient_cover_bottom, 5);
        sViewsWithIds.put(R.id.tv_song_name, 6);
        sViewsWithIds.put(R.id.tv_artist_name, 7);
        sViewsWithIds.put(R.id.iv_is_favorite, 8);
        sViewsWithIds.put(R.id.widget_lyric, 9);
        sViewsWithIds.put(R.id.guideline, 10);
    }

    public ItemPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the highest slot, 10, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.tencent.qqmusicrecognition.widget.InnerMarqueeScrollTextView) bindings[7]
            , (com.tencent.qqmusicrecognition.widget.InnerMarqueeScrollTextView) bindings[6]
            , (com.bribetro.ui.MultiLyricView) bindings[9]
            );
        // Only the root is found by tag, so only its tag is cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag. It keeps hasPendingBindings true until executeBindings
                // runs.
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
        // No observers are registered, so no field change ever calls for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so clearing the flag is the whole pass and ends the
            // pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
