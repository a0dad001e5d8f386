/*
 * Binds one couple row in a list managed by CleanAdapter. When the holder is created, it attaches
 * a CoupleItemClickListener to the rounded row container. That listener later reads the bound item
 * through dataOf and starts the login-then-open flow. On each update, the item is pushed into the
 * row's data-binding object, and the attached fragment becomes the binding's lifecycle owner, so
 * observable fields in the layout can refresh while that owner is active.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.databinding.ItemListenCoupleBinding;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * The annotation names item_listen_couple as the layout for this row type.
 */
@CleanHolderLayout(R.layout.item_listen_couple)
public final class ListenCoupleListHolder extends BaseCleanHolder<ListenCoupleItem> {
    // Gives the click listener access to the holder's protected data.
    public static final ListenCoupleItem dataOf(ListenCoupleListHolder holder) {
        return holder.getData();
    }

    public ListenCoupleListHolder(final View view, CleanAdapter cleanAdapter) {
        super(view, cleanAdapter);
    }
    @Override
    public void onHolderCreated(View itemView) {
        View findViewById = itemView.findViewById(R.id.rl_couple_item);
        // The cast throws ClassCastException if rl_couple_item in the layout is not a
        // RoundedRelativeLayout.
        RoundedRelativeLayout roundedRl = (RoundedRelativeLayout) findViewById;
        // The listener reads the data at click time through dataOf, so a recycled row acts
        // on its current item.
        roundedRl.setOnClickListener(new CoupleItemClickListener(this, itemView));
    }
    @Override
    public void updateItem(final ListenCoupleItem data, int position) {
        // A null item throws immediately instead of leaving the row half bound.
        Intrinsics.checkParameterIsNotNull(data, "data");
        // DataBindingUtil.getBinding returns null when the view was not inflated through data
        // binding; the update is then skipped entirely.
        ItemListenCoupleBinding itemListenCoupleBinding = (ItemListenCoupleBinding) DataBindingUtil.getBinding(this.itemView);
        if (itemListenCoupleBinding != null) {
            itemListenCoupleBinding.setItem(data);
            // Casting getAttachedFragment to LifecycleOwner throws if the attached object is not
            // one. Without an owner, LiveData values in the layout would not be observed.
            itemListenCoupleBinding.setLifecycleOwner((LifecycleOwner) getAttachedFragment());
        }
    }
}
