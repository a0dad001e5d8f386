/*
 * Concrete binding for permission_text_guide, built like the other guide binding but with five
 * slots: mapBindings fills them from the id table, and the private constructor casts them into the
 * base fields. There are no variables or expressions, so the dirty flag only records a pending
 * rebind.
 */
package com.tencent.tme.platform.permission.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.tme.platform.permission.R;

public class PermissionTextGuideBindingImpl extends PermissionTextGuideBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot 0 is the root view, and ids take 1 to 4, hence size 5; the imageView13 id lands in slot
     * 2 and is cast to LinearLayout for imageLayout.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, so bindings count as pending until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.textView5, 1);
        sViewsWithIds.put(R.id.imageView13, 2);
        sViewsWithIds.put(R.id.text, 3);
        sViewsWithIds.put(R.id.button, 4);
    }

    public PermissionTextGuideBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, includes, sViewsWithIds));
    }

    private PermissionTextGuideBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, 0, (Button) objArr[4], (LinearLayout) objArr[0], (LinearLayout) objArr[2], (TextView) objArr[3], (TextView) objArr[1]);
        // Drops the tag that mapBindings read on the root, and setRootTag then ties this binding
        // to the view.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        return true;
    }
}
