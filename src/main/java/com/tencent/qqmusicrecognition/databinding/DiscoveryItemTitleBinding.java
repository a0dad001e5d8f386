/*
 * Declares the discovery title item layout's views, four icons, three text views and the root
 * itemRoot, plus a nullable view model that subclasses assign through setViewModel. inflate builds
 * the layout with the default binding component.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.discovery.DiscoveryViewModel;

public abstract class DiscoveryItemTitleBinding extends ViewDataBinding {

    public final ImageView iconEnd;
    public final ImageView iconExtra;
    public final ImageView iconMiddle;
    public final ImageView iconStart;
    public final ConstraintLayout itemRoot;
    public final TextView extraText;
    public final TextView subtitleText;
    public final TextView titleText;
    @Nullable
    protected DiscoveryViewModel viewModel;

    /**
     * Parameters come in a different order from the field declarations: iconStart, itemRoot,
     * iconMiddle, iconEnd, iconExtra, titleText, subtitleText, extraText. Callers must follow this
     * order, because the ImageViews and the TextViews can each be swapped without a type error.
     */
    protected DiscoveryItemTitleBinding(Object bindingComponent, View root
            , int fieldCount , ImageView iconStart
            , ConstraintLayout itemRoot
            , ImageView iconMiddle
            , ImageView iconEnd
            , ImageView iconExtra
            , TextView titleText
            , TextView subtitleText
            , TextView extraText
            ) {
        // Passes 1 to ViewDataBinding whatever fieldCount holds, so one local observable field is
        // tracked.
        super(bindingComponent, root, 1);
        this.iconEnd = iconEnd;
        this.iconExtra = iconExtra;
        this.iconMiddle = iconMiddle;
        this.iconStart = iconStart;
        this.itemRoot = itemRoot;
        this.extraText = extraText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }
    public abstract void setViewModel(@Nullable DiscoveryViewModel viewModel);

    // the inflated view is attached to the parent when attachToParent is true
    public static DiscoveryItemTitleBinding inflate( LayoutInflater inflater, ViewGroup parent, boolean attachToParent ) {
        return (DiscoveryItemTitleBinding)inflateInternal( inflater, R.layout.discovery_item_title, parent, attachToParent, DataBindingUtil.getDefaultComponent() );
    }
}
