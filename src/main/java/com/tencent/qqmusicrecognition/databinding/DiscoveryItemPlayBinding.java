/*
 * Declares the discovery play item layout's views, playIcon and playLabel, plus a nullable view
 * model that subclasses set through setViewModel. inflate builds the layout with the default
 * binding component and returns it as this type.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.discovery.DiscoveryViewModel;

public abstract class DiscoveryItemPlayBinding extends ViewDataBinding {

    public final ImageView playIcon;
    public final TextView playLabel;
    @Nullable
    protected DiscoveryViewModel viewModel;

    protected DiscoveryItemPlayBinding(Object bindingComponent, View root
            , int fieldCount , ImageView playIcon
            , TextView playLabel
            ) {
        // fieldCount goes to ViewDataBinding unchanged, unlike the radio and scout bindings, which
        // always pass 0.
        super(bindingComponent, root, fieldCount);
        this.playIcon = playIcon;
        this.playLabel = playLabel;
    }
    public abstract void setViewModel(@Nullable DiscoveryViewModel viewModel);

    // the inflated view is attached to the parent when attachToParent is true
    public static DiscoveryItemPlayBinding inflate( LayoutInflater inflater, ViewGroup parent, boolean attachToParent ) {
        // The result is cast to this type, so the layout id given here must be the one this
        // binding belongs to.
        return (DiscoveryItemPlayBinding)inflateInternal( inflater, R.layout.discovery_item_play, parent, attachToParent, DataBindingUtil.getDefaultComponent() );
    }
}
