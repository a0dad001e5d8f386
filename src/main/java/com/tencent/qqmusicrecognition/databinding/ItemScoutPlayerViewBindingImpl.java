/*
 * Builds the view-only binding for the item layout. A static table maps each view id to a slot in
 * an array. The library's mapBindings fills that array from the inflated tree, and the private
 * constructor hands the slots to the parent in field order. Change tracking is reduced to a single
 * dirty bit. executeBindings clears that bit and writes nothing to any view, so the class exists
 * only to give callers typed view references.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.R;

public class ItemScoutPlayerViewBindingImpl extends ItemScoutPlayerViewBinding {

    /**
     * Null because the layout embeds no included layouts that need their own bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps a view id to its slot in the bindings array. Slot 0 is left for the root view, so
        // the numbering starts at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_card, 1);
        sViewsWithIds.put(R.id.rl_card_more, 2);
        sViewsWithIds.put(R.id.iv_singer_bg, 3);
        sViewsWithIds.put(R.id.iv_singer_small, 4);
        sViewsWithIds.put(R.id.tv_singer_name_back, 5);
        sViewsWithIds.put(R.id.tv_desc, 6);
        sViewsWithIds.put(R.id.tv_hot_list, 7);
        sViewsWithIds.put(R.id.tv_song_1, 8);
        sViewsWithIds.put(R.id.tv_song_2, 9);
        sViewsWithIds.put(R.id.tv_song_3, 10);
        sViewsWithIds.put(R.id.tv_hot_list_more, 11);
        sViewsWithIds.put(R.id.rl_card_front, 12);
        sViewsWithIds.put(R.id.iv_singer, 13);
        sViewsWithIds.put(R.id.tv_singer, 14);
        sViewsWithIds.put(R.id.iv_qq_music, 15);
        sViewsWithIds.put(R.id.ll_lyric, 16);
        sViewsWithIds.put(R.id.tv_song_name, 17);
        sViewsWithIds.put(R.id.widget_lyric, 18);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemScoutPlayerViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Nineteen slots: the root at slot 0 plus the eighteen id-mapped views at slots 1 to 18. A
        // slot count lower than the highest mapped index plus one would not leave room for every
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ItemScoutPlayerViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot its id was mapped to. For example, ivQqMusic is bindings[15]
        // because R.id.iv_qq_music was put at 15. If the table and these indices drift apart, the
        // result is a ClassCastException or the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[3]
            , (com.tencent.qqmusicrecognition.widget.CircleImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[1]
            , (com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout) bindings[12]
            , (com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (com.bribetro.ui.MultiLyricView) bindings[18]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that marked the root for mapping, so a later binding pass over this tree
        // does not treat it as unbound.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view, so it can be looked up again from that view.
        setRootTag(root);
        // Runs after every field is set, so the first scheduled pass sees a fully built object.
        // The call also replaces the all-ones starting value of mDirtyFlags with 0x1.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reports pending work while any dirty bit is set; executeBindings is the only place that
        // clears it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
            // Accepts every variable id and stores nothing, because the layout declares no
            // variables.
            return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered, so no change ever triggers a
        // rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        // Only resets the flag; there are no expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts as all ones, but the constructor's invalidateAll overwrites it before the object is
     * returned.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
