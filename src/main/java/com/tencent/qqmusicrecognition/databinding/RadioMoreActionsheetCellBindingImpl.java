/*
 * Binds an ActionSheetCellItem to a row made of a container, an icon and a title. setVariable
 * stores the item and sets dirty bit 1, while invalidateAll sets bit 2, and both ask for a rebind.
 * executeBindings takes and clears the flags under the lock, attaches the click listener on bit 2,
 * and writes the item's resource id and title on either bit. A click on the container reaches
 * onItemClick through PositionClickListener and is forwarded to item.onClick.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.blackkey.frontend.adapters.binding.ImageBindingAdapter;
import com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheetCellItem;
import com.tencent.qqmusicrecognition.BR;
import com.tencent.qqmusicrecognition.click.PositionClickListener;

public class RadioMoreActionsheetCellBindingImpl extends RadioMoreActionsheetCellBinding implements PositionClickListener.ItemClickCallback {

    /**
     * No included layouts and no ID-only views, so mapBindings locates all three views by their
     * binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final ImageView icon;
    @NonNull
    private final TextView title;
    // listener
    private final View.OnClickListener clickListener;
    //变量更新的位使得视图能够失效
    private long mDirtyFlags = -1L;

    public RadioMoreActionsheetCellBindingImpl(DataBindingComponent bindingComponent, @NonNull View view) {
        // Three slots are mapped: index 0 is the container, 1 the icon and 2 the title, matching
        // the casts in the private constructor.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds)
        );
    }

    private RadioMoreActionsheetCellBindingImpl(DataBindingComponent bindingComponent, @NonNull View view, Object[] bindings) {
        // Zero observed fields are requested because the item is stored but never registered for
        // change notifications, which is why onFieldChange always returns false.
        super(bindingComponent, view, 0
        );
        this.container = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find each view once the reference has been
        // stored.
        this.container.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        setRootTag(view);

        // One listener instance is created here and reused; it is attached to the container only
        // when executeBindings sees bit 2.
        clickListener = new PositionClickListener(this, 1);
        // Sets bit 2 so the first executeBindings attaches the listener and writes icon resource 0
        // and a null title, even before any item is set.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping a pending bit 1, but bit 2 alone still passes the
            // & 3 test, so the item is re-read anyway.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // The initial value -1 also counts as pending, so a fresh binding reports work before
            // invalidateAll runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other variable id leaves state untouched and returns false.
        if (BR.item == variableId) {
            // A value of the wrong type throws ClassCastException; null is accepted and clears the
            // icon and title on the next bind.
            this.item = (ActionSheetCellItem) variable;
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            notifyPropertyChanged(BR.item);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        // dirtyFlags的作用：用于整个类内需要同时刷新的标记
        long dirtyFlags;
        synchronized (this) {
            // copy dirty flags
            dirtyFlags = mDirtyFlags;
            // Copying and clearing inside one lock means a setVariable that races with this pass
            // sets a fresh bit and triggers another pass instead of being lost.
            mDirtyFlags = 0;
        }
        String titleJavaLangStringNull = null;
        int itemResId = 0;

        ActionSheetCellItem item = this.item;

        // Worked case: after setVariable alone the flags are 1, so 1 & 3 refreshes title and icon
        // while 1 & 2 skips the listener; after invalidateAll the flags are 2 and both branches
        // run.
        if ((dirtyFlags & 3) != 0) {
            if ((dirtyFlags & 3) != 0) {
                if (item != null) {
                    titleJavaLangStringNull = item.getTitle();
                }
            }
            if (item != null) {
                itemResId = item.getResId();
            }
        }

        if ((dirtyFlags & 2) != 0) {
            this.container.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 3) != 0) {
            // With a null item these receive resource 0 and a null title.
            ImageBindingAdapter.setImageRes(this.icon, itemResId);
            TextViewBindingAdapter.setText(this.title, titleJavaLangStringNull);
        }
    }

    @Override
    public final void onItemClick(int position, View view) {
        ActionSheetCellItem item = this.item;
        // A click while no item is set is ignored.
        boolean itemJavaLangObjectNull = item != null;
        if (!itemJavaLangObjectNull) {
            return;
        }
        if (item != null) {
            // The click position is not used; the view and the constant 99 are passed on to the
            // item.
            item.onClick(view, 99);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
