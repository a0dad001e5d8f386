/*
 * Creates the search-result row binding. A static id-to-slot table drives mapBindings, and the
 * private constructor passes the found views to the parent. The data variable is stored into mItem
 * by setVariable. executeBindings only clears the dirty flags and reads no fields, so the item
 * never reaches the views through this class, and callers fill the views themselves.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.BR;
import com.tencent.qqmusicrecognition.R;

public class ItemSearchResultBindingImpl extends ItemSearchResultBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 hold the album image, name, author, lyric and MV image. Slot 0 is the root.
        sViewsWithIds.put(R.id.iv_search_song_album, 1);
        sViewsWithIds.put(R.id.tv_search_song_name, 2);
        sViewsWithIds.put(R.id.tv_search_song_author, 3);
        sViewsWithIds.put(R.id.tv_search_song_lyric, 4);
        sViewsWithIds.put(R.id.iv_search_result_mv, 5);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemSearchResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus the five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemSearchResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's parameter order differs from the slot numbering. For example,
        // ivSearchResultMv comes first but reads slot 5, and tvSearchSongName comes last but reads
        // slot 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Here the invalidate bit is 0x2, not 0x1. Bit 0x1 is never set anywhere in this
                // class.
                mDirtyFlags = 0x2L;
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
    public final boolean setVariable(int variableId, Object variable)  {
        // Returns true only for BR.data, which lets the caller know whether this binding
        // recognised the id. Every other id leaves mItem untouched and returns false.
        boolean variableSet = true;
        if (BR.data == variableId) {
            // Stores the item without setting a dirty bit or requesting a rebind.
            this.mItem = (com.tencent.qqmusicrecognition.bussiness.search.ItemSearchResult) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // Resets all flags without reading mItem or touching any view.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
