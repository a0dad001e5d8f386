/*
 * Binds the cart animation layout with no data variables. Seven child views are found by ID and
 * the root by its tag, and each is handed to the base constructor. The dirty flags only track
 * whether a pass is pending, and executeBindings clears them without touching any view.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.widget.CircleImageView;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

public class WidgetCartAnimationBindingImpl extends WidgetCartAnimationBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * IDs fill slots 1 to 7; slot 0, the root ConstraintLayout, is found by tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout_anim_cover, 1);
        sViewsWithIds.put(R.id.iv_anim_cover, 2);
        sViewsWithIds.put(R.id.layout_anim_badge, 3);
        sViewsWithIds.put(R.id.iv_badge_background, 4);
        sViewsWithIds.put(R.id.tv_badge_count, 5);
        sViewsWithIds.put(R.id.layout_anim_cover_end, 6);
        sViewsWithIds.put(R.id.iv_anim_cover_end, 7);
    }

    private long mDirtyFlags = -1L;

    public WidgetCartAnimationBindingImpl(DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds)
        );
    }

    private WidgetCartAnimationBindingImpl(DataBindingComponent bindingComponent, @NonNull View view, Object[] bindings) {
        // Slot mapping: 2 is ivAnimCover, 7 ivAnimCoverEnd, 4 ivBadgeBackground, 3
        // layoutAnimBadge, 1 layoutAnimCover, 6 layoutAnimCoverEnd, 0 root and 5 tvBadgeCount.
        super(bindingComponent, view, 0, (ImageView) bindings[2], (ImageView) bindings[7], (CircleImageView) bindings[4], (FrameLayout) bindings[3], (RoundedRelativeLayout) bindings[1], (RoundedRelativeLayout) bindings[6], (ConstraintLayout) bindings[0]
                , (TextView) bindings[5]
        );
        // Only the root's tag is cleared because it is the only view located by tag.
        this.root.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Single pending bit; hasPendingBindings stays true until executeBindings resets it.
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
        // Any variable id is reported as set although no value is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // Nothing is bound, so a pass only resets the pending flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
