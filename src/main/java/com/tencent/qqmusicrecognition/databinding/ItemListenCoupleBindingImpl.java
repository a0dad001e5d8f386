/*
 * Binds a couple row to a ListenCoupleItem: roomName and countStr go into two TextViews, and the
 * countVisible Boolean is passed to a visibility adapter on the selectable container. setItem and
 * the three field-change handlers only set bits in mDirtyFlags, and setItem also queues a rebind.
 * executeBindings takes and clears those bits under the lock, re-reads only the affected
 * observables, re-registers them as local fields 0 to 2 and writes the matching views.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.BR;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders.ListenCoupleItem;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

public class ItemListenCoupleBindingImpl extends ItemListenCoupleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views in slots 1 to 3 are found by binding tag; only the couple item container is found
        // by id, in slot 4, giving five slots with the root.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_couple_item, 4);
    }
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView titleText;
    /**
     * Kept in this class because only it uses them: titleText receives roomName and
     * selectableLayout receives the countVisible flag.
     */
    @NonNull
    private final RoundedRelativeLayout selectableLayout;

    public ItemListenCoupleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemListenCoupleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // roundedLayout is the id-mapped container in slot 4, and coupleText is the tagged
        // TextView in slot 3.
        super(bindingComponent, root, 3
            , (com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.selectableLayout = (com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout) bindings[2];
        this.selectableLayout.setTag(null);
        this.coupleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every read mask (0x19, 0x1a, 0x1c), so a full invalidate rebinds all
                // three views.
                mDirtyFlags = 0x10L;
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
        boolean variableSet = true;
        // Only BR.data sets the item; any other id returns false.
        if (BR.data == variableId) {
            setItem((ListenCoupleItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setItem(@Nullable ListenCoupleItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // 0x8 is also in every mask, so a new item, or null, re-reads all three observables
            // and moves the listeners onto them.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local id maps to one bit: 0 to 0x1, 1 to 0x2 and 2 to 0x4; an unknown id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeItemChecked(fieldId);
            case 1 :
                return onChangeItemTitle(fieldId);
            case 2 :
                return onChangeItemSubtitle(fieldId);
        }
        return false;
    }
    // fieldId 0 means that all properties of the observable changed
    private boolean onChangeItemChecked(int fieldId) {
        // Other fieldIds are ignored and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Taken and cleared under the lock, so a change made during binding schedules another pass
        // instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean itemCheckedGet = null;
        java.lang.String itemTitleGet = null;
        java.lang.String itemSubtitleGet = null;
        com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders.ListenCoupleItem item = mItem;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 covers a countVisible change (0x1), a new item (0x8) or an invalidate (0x10).
            // Example: a countStr change sets only 0x4, and since 0x4 & 0x19 and 0x4 & 0x1a are
            // both zero, only the countStr block runs.
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableField<Boolean> itemChecked = null;
                if (item != null) {
                    // read item.countVisible
                    itemChecked = item.countVisible;
                }
                // Re-attaches local field 0 to this item's observable so that its later changes
                // come back as onFieldChange case 0.
                updateRegistration(0, itemChecked);
                if (itemChecked != null) {
                    // Stays null when the item or the field is null, or when the field holds no
                    // value.
                    itemCheckedGet = itemChecked.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableField<String> itemTitle = null;
                if (item != null) {
                    // read item.roomName
                    itemTitle = item.roomName;
                }
                updateRegistration(1, itemTitle);
                if (itemTitle != null) {
                    itemTitleGet = itemTitle.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableField<String> itemSubtitle = null;
                if (item != null) {
                    // read item.countStr
                    itemSubtitle = item.countStr;
                }
                updateRegistration(2, itemSubtitle);
                if (itemSubtitle != null) {
                    itemSubtitleGet = itemSubtitle.get();
                }
            }
        }
        // Writes use the same masks as the reads, so only views whose source may have changed are
        // touched.
        if ((dirtyFlags & 0x1aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemTitleGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // safeUnbox turns a null Boolean into false, so a missing item or an unset
            // countVisible passes false to the adapter.
            com.tencent.blackkey.frontend.adapters.binding.LayoutBindingAdapters.setVisible(this.selectableLayout, androidx.databinding.ViewDataBinding.safeUnbox(itemCheckedGet), null, null);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.coupleText, itemSubtitleGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.countVisible
        flag 1 (0x2L): item.roomName
        flag 2 (0x4L): item.countStr
        flag 3 (0x8L): item
        flag 4 (0x10L): null
    flag mapping end*/
}
