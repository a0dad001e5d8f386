/*
 * Binds the singer header layout without any data variables. mapBindings finds four views by ID
 * plus the tagged root, and the dirty flags only record whether a pass is pending. executeBindings
 * just clears them, and setVariable accepts any id without storing anything.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.widget.CircleImageView;

public class ViewSingerDetailHeaderBindingImpl extends ViewSingerDetailHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 4 are filled by ID lookup; slot 0 is the tagged root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_singer, 1);
        sViewsWithIds.put(R.id.singer_name, 2);
        sViewsWithIds.put(R.id.singer_follow, 3);
        sViewsWithIds.put(R.id.singer_follow_text, 4);
    }

    // views
    @NonNull
    private final ConstraintLayout root;
    private long mDirtyFlags = -1L;

    public ViewSingerDetailHeaderBindingImpl(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds)
        );
    }

    private ViewSingerDetailHeaderBindingImpl(DataBindingComponent bindingComponent, @NonNull View view, Object[] bindings) {
        // Slot-to-field mapping: 1 is ivSinger, 3 singerFollow, 4 singerFollowText and 2
        // singerName.
        super(bindingComponent, view, 0, (CircleImageView) bindings[1], (ImageView) bindings[3], (TextView) bindings[4], (TextView) bindings[2]);
        this.root = (ConstraintLayout) bindings[0];
        // Only the root carries a binding tag to clear; the ID-located children keep theirs.
        this.root.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag; it makes hasPendingBindings true until the next pass.
            mDirtyFlags = 1L;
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
        // Returns true for every variable id and discards the value, so callers see success
        // although nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // No views are written; the pass only marks the binding as up to date.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
