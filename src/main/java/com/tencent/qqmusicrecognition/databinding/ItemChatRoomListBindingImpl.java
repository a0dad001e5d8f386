/*
 * Binds one chat-room list row to a ChatRoomInfoForTab view model by copying five
 * ObservableField<String> values from it into five TextViews. The included avatar layout has its
 * own child binding, which this binding invalidates, rebinds and passes the lifecycle owner to.
 * setViewModel and the field-change handlers only set bits in mDirtyFlags, and setViewModel also
 * asks for a rebind. executeBindings later takes and clears those bits under the lock, re-reads
 * only the fields whose bits are set, re-registers listeners on them and writes the matching
 * views. Each observable owns a local field id (0, 1, 2, 4 or 5), and onFieldChange turns a change
 * on that id into its bit (0x1, 0x2, 0x4, 0x10 or 0x20), so one bit layout ties the three methods
 * together.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import com.tencent.qqmusicrecognition.BR;
import com.tencent.qqmusicrecognition.R;

public class ItemChatRoomListBindingImpl extends ItemChatRoomListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Thirteen binding slots in all: the root is slot 0, tagged views take slots 1 to 6, the
        // include takes slot 7 and the id-only views take slots 8 to 12.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        // The avatar layout is included inside the view in slot 1, and its child binding is stored
        // in slot 7, which the constructor passes up as the IncludeItemRoomAvatarBinding.
        sIncludes.setIncludes(1, 
            new String[] {"include_item_room_avatar"},
            new int[] {7},
            new int[] {R.layout.include_item_room_avatar});
        // Views found by their id rather than by a binding tag go into slots 8 to 12; mapBindings
        // reads this table together with the count 13.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_cur_play_container, 8);
        sViewsWithIds.put(R.id.play_img_static, 9);
        sViewsWithIds.put(R.id.pag_play_img, 10);
        sViewsWithIds.put(R.id.ll_unread_container, 11);
        sViewsWithIds.put(R.id.right_barrier, 12);
    }
    /**
     * Container in slot 1 that holds the included avatar layout; it is kept only so its tag can be
     * cleared and takes part in no binding below.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    /**
     * mapBindings walks the inflated tree under root once and returns the 13-slot array that the
     * private constructor casts into fields.
     */
    public ItemChatRoomListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemChatRoomListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of local observable slots, ids 0 to 5, that onFieldChange switches over;
        // each cast must match the slot number set up in the static block.
        super(bindingComponent, root, 6
            , (com.tencent.qqmusicrecognition.databinding.IncludeItemRoomAvatarBinding) bindings[7]
            , (com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (org.libpag.PAGView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.Barrier) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // Binding tags are only needed while mapBindings finds the views, so each bound view's tag
        // is reset to null afterwards.
        this.roundedLayout.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.countView.setTag(null);
        this.timeView.setTag(null);
        this.statusView.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every read mask in executeBindings (0xc1, 0xc2, 0xc4, 0xd0,
                // 0xe0), so a full invalidate re-reads all five fields; it replaces any pending
                // bits rather than adding to them.
                mDirtyFlags = 0x80L;
        }
        // The avatar binding keeps its own dirty state, so it has to be invalidated separately.
        includeAvatar.invalidateAll();
        // Only schedules the rebind; the views change when executeBindings runs.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending child binding also counts, because executeBindings runs the child as its last
        // step.
        if (includeAvatar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.data sets the model; any other id leaves the binding untouched and returns false
        // so the caller knows it was ignored.
        if (BR.data == variableId) {
            setViewModel((com.tencent.qqmusicrecognition.bussiness.listen_together.tab.ChatRoomInfoForTab) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable com.tencent.qqmusicrecognition.bussiness.listen_together.tab.ChatRoomInfoForTab ViewModel) {
        // A null model is allowed: executeBindings then reads no observable and leaves every text
        // value null.
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 is in every read mask, so swapping the model re-reads all five fields and
            // moves the listeners onto the new model's observables.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public final void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The avatar binding gets the same owner, so any lifecycle-aware data it observes follows
        // this row's lifecycle.
        includeAvatar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateRegistration in executeBindings; a true result
        // means the change marked something dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeItemTitle(fieldId);
            case 1 :
                return onChangeItemSubtitle(fieldId);
            case 2 :
                return onChangeItemTime(fieldId);
            case 3 :
                return onChangeItemExtra(fieldId);
            case 4 :
                return onChangeItemCount(fieldId);
            case 5 :
                return onChangeItemBadge(fieldId);
        }
        return false;
    }
    // fieldId 0 means that all properties of the observable changed
    private boolean onChangeItemTitle(int fieldId) {
        // Any other fieldId is ignored and returns false, so nothing is rebound.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 belongs to local field 2, which executeBindings registers on curPlay.
     */
    private boolean onChangeItemTime(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemExtra(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 4 is registered on latestMsg, so this bit 0x10 brings titleView up to date.
     */
    private boolean onChangeItemCount(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemBadge(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change that arrives while the views are being
        // written sets fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A value stays null when its bit is not set, and it is then never written, because the
        // same masks guard the setters below.
        java.lang.String itemTitleGet = null;
        java.lang.String itemSubtitleGet = null;
        java.lang.String itemCountGet = null;
        java.lang.String itemTimeGet = null;
        java.lang.String itemBadgeGet = null;
        com.tencent.qqmusicrecognition.bussiness.listen_together.tab.ChatRoomInfoForTab viewModel = this.viewModel;

        // 0xf7 is every bit except 0x8; if none of those is set, no field is read.
        if ((dirtyFlags & 0xf7L) != 0) {
            // 0xc1 covers a roomName change (0x1), a new model (0x40) or a full invalidate (0x80).
            // Example: after setViewModel only 0x40 is set, and 0x40 & 0xc1 is nonzero, so
            // roomName is re-read; after a roomName change alone, only this block and the timeView
            // write run.
            if ((dirtyFlags & 0xc1L) != 0) {
                ObservableField<String> itemTitle = null;
                if (viewModel != null) {
                    // read viewModel.roomName
                    itemTitle = viewModel.getRoomName();
                }
                // Re-registers local field 0 on the current observable, so later changes to it
                // arrive as onFieldChange case 0.
                updateRegistration(0, itemTitle);
                if (itemTitle != null) {
                    itemTitleGet = itemTitle.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                ObservableField<String> viewModelItemSubtitle = null;
                if (viewModel != null) {
                    // read viewModel.itemSubtitle
                    viewModelItemSubtitle = viewModel.itemSubtitle;
                }
                updateRegistration(1, viewModelItemSubtitle);
                if (viewModelItemSubtitle != null) {
                    itemSubtitleGet = viewModelItemSubtitle.get();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                ObservableField<String> viewModelItemCount = null;
                if (viewModel != null) {
                    // read viewModel.curPlay
                    viewModelItemCount = viewModel.curPlay;
                }
                updateRegistration(2, viewModelItemCount);
                if (viewModelItemCount != null) {
                    itemCountGet = viewModelItemCount.get();
                }
            }
            // 0xd0 is latestMsg's bit 0x10 plus 0x40 and 0x80; latestMsg is registered as local
            // field 4.
            if ((dirtyFlags & 0xd0L) != 0) {
                ObservableField<String> itemTime = null;
                if (viewModel != null) {
                    // read viewModel.latestMsg
                    itemTime = viewModel.latestMsg;
                }
                updateRegistration(4, itemTime);
                if (itemTime != null) {
                    itemTimeGet = itemTime.get();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                ObservableField<String> itemBadge = null;
                if (viewModel != null) {
                    // read viewModel.itemBadge
                    itemBadge = viewModel.itemBadge;
                }
                updateRegistration(5, itemBadge);
                if (itemBadge != null) {
                    itemBadgeGet = itemBadge.get();
                }
            }
        }
        // Each write uses the same mask as its read; titleView shows latestMsg.
        if ((dirtyFlags & 0xd0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemTimeGet);
        }
        // subtitleView shows itemBadge.
        if ((dirtyFlags & 0xe0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, itemBadgeGet);
        }
        // countView shows itemSubtitle.
        if ((dirtyFlags & 0xc2L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, itemSubtitleGet);
        }
        // timeView shows roomName.
        if ((dirtyFlags & 0xc1L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeView, itemTitleGet);
        }
        // statusView shows curPlay.
        if ((dirtyFlags & 0xc4L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusView, itemCountGet);
        }
        // The avatar child's pending bindings run last, after this row's own text is set.
        executeBindingsOn(includeAvatar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.roomName
        flag 1 (0x2L): viewModel.itemSubtitle
        flag 2 (0x4L): viewModel.curPlay
        flag 3 (0x8L): local field 3
        flag 4 (0x10L): viewModel.latestMsg
        flag 5 (0x20L): viewModel.itemBadge
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
