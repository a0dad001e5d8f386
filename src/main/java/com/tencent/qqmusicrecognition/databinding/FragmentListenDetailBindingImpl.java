/*
 * Locates the views of the listen detail layout by id and passes them to
 * FragmentListenDetailBinding. With no bound expressions, its binding pass only clears the dirty
 * flag.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.R;

public class FragmentListenDetailBindingImpl extends FragmentListenDetailBinding {

    // include进来的子布局，没有则为null
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // view id 到 bindings 数组下标的映射
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        //key是view的id，value是该view在bindings数组中的下标
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.fl_chat_container, 2);
        sViewsWithIds.put(R.id.btn_up, 3);
        sViewsWithIds.put(R.id.btn_add, 4);
        sViewsWithIds.put(R.id.btn_invite, 5);
        sViewsWithIds.put(R.id.tv_invite, 6);
    }

    // 根布局LinearLayout
    private final LinearLayout mRootLayout;
    private long mDirtyFlags = -1;

    public FragmentListenDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are seven slots: indices 1 to 6 come from the id table, and the root at index 0 is
        // found by tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentListenDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // By the id table, bindings[4], [5] and [3] are btn_add, btn_invite and btn_up, matching
        // the order btnAdd, btnInvite, btnUp.
        super(bindingComponent, root, 0
                , (Button) bindings[4]
                , (Button) bindings[5]
                , (Button) bindings[3]
                , (FrameLayout) bindings[2] // 聊天框layout
                , (TextView) bindings[6]
                , (TextView) bindings[1]
        );

        mRootLayout = (LinearLayout) bindings[0];// 根布局
        mRootLayout.setTag(null);

        setRootTag(root);

        // Sets the single dirty bit, so hasPendingBindings reports true until the first pass runs.
        invalidateAll();
    }
    

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData or observable is registered, so there is never a change to mark.
        return false;
    }



    @Override
    public final void executeBindings() {
        // Clearing the bit is the whole pass; afterwards hasPendingBindings returns false.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

}
