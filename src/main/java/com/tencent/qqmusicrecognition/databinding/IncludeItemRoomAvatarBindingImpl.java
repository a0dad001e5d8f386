/*
 * Concrete binding for the avatar strip. mapBindings finds seven views by id plus the root, the
 * constructor passes them to the base class, and the root is kept separately. With no variables or
 * expressions, the binding lifecycle methods only manage a single dirty bit.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

public class IncludeItemRoomAvatarBindingImpl extends IncludeItemRoomAvatarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 hold the five avatar images, slot 6 the layout passed on as roundedLayout
        // and slot 7 the count text; slot 0 is the root.
        sViewsWithIds.put(R.id.include_iv_avatar_1, 1);
        sViewsWithIds.put(R.id.include_iv_avatar_2, 2);
        sViewsWithIds.put(R.id.include_iv_avatar_3, 3);
        sViewsWithIds.put(R.id.include_iv_avatar_4, 4);
        sViewsWithIds.put(R.id.include_iv_avatar_5, 5);
        sViewsWithIds.put(R.id.include_fl_more_mask, 6);
        sViewsWithIds.put(R.id.include_tv_more_count, 7);
    }
    // views
    @NonNull
    private final RoundedRelativeLayout roundedLayout2;
    private long mDirtyFlags = -1L;

    public IncludeItemRoomAvatarBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus the seven id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private IncludeItemRoomAvatarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RoundedRelativeLayout) bindings[6], (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5], (TextView) bindings[7]);

        this.roundedLayout2 = (RoundedRelativeLayout) bindings[0];
        this.roundedLayout2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {

            // One dirty bit is enough since nothing is bound; executeBindings only clears it.
            this.mDirtyFlags = 1L;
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
        // No variables exist, so the id and value are ignored.
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, @Nullable final Object object, final int fieldId) {
        // Nothing is observed, so no change marks this binding dirty.
        return false;
    }

}
