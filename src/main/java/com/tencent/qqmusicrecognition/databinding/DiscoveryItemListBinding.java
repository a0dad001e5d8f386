/*
 * Declares the views of one discovery list row and the three variables the row binds: a
 * DiscoveryViewModel, the row's DiscoveryListItemData and its Integer position. inflate builds the
 * row from discovery_item_list and casts the result to this type, so that layout must produce this
 * binding class. The setters are left to a subclass.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.discovery.DiscoveryListItemData;
import com.tencent.qqmusicrecognition.bussiness.discovery.DiscoveryViewModel;

public abstract class DiscoveryItemListBinding extends ViewDataBinding {
    /**
     * Each view reference is final and set once by the constructor.
     */
    public final ImageView coverImage;
    public final ImageView playButton;
    public final ImageView favoriteIcon;
    public final ImageView moreButton;
    public final ConstraintLayout itemRoot;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView durationText;

    /**
     * Protected so a subclass's setters can store the values; this class offers no getters for
     * them.
     */
    protected DiscoveryViewModel viewModel;
    protected DiscoveryListItemData item;
    /**
     * Integer rather than int, so a position may be null.
     */
    protected Integer position;

    /**
     * Views arrive as coverImage, playButton, favoriteIcon, moreButton, itemRoot, then the three
     * texts; swapping two ImageViews or TextViews still compiles but binds the wrong view.
     */
    protected DiscoveryItemListBinding(Object bindingComponent, View root, int localFieldCount, ImageView coverImage, ImageView playButton, ImageView favoriteIcon, ImageView moreButton, ConstraintLayout itemRoot, TextView titleText, TextView subtitleText, TextView durationText) {
        super(bindingComponent, root, 0);
        this.coverImage = coverImage;
        this.playButton = playButton;
        this.favoriteIcon = favoriteIcon;
        this.moreButton = moreButton;
        this.itemRoot = itemRoot;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
    }

    public static DiscoveryItemListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attach) {
        // Inflates with the default binding component; root gives layout params, and the view is
        // attached to it when attach is true.
        return (DiscoveryItemListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.discovery_item_list, root, attach, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setViewModel(DiscoveryViewModel viewModel);

    public abstract void setItem(DiscoveryListItemData item);

    public abstract void setPosition(Integer position);
}
