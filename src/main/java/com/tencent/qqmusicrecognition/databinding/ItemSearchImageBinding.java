/*
 * Holds the views of one item_search_image row, each passed in ready-made and kept in a final
 * field. getRoot returns the root layout that the row shows.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The views of item_search_image, found by the suggestion holder's binding factory. */
public final class ItemSearchImageBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView ivIcon;

    /**
     * A separate field from the private rootView; both come from the constructor's caller, and
     * nothing here checks whether they are the same view.
     */
    public final ConstraintLayout layoutRoot;

    public final TextView tvText;

    public ItemSearchImageBinding(ConstraintLayout rootView, ImageView ivIcon, ConstraintLayout layoutRoot, TextView tvText) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.layoutRoot = layoutRoot;
        this.tvText = tvText;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
