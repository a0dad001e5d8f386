/*
 * Holds the single RecyclerView of the discovery radio item layout and inflates that layout as
 * this binding type.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusicrecognition.R;

public abstract class DiscoveryItemRadioBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    protected DiscoveryItemRadioBinding(Object bindingComponent, View root
            , int fieldCount , RecyclerView recyclerView
            ) {
        // Passes 0 to ViewDataBinding whatever fieldCount holds, so no observable fields are
        // tracked.
        super(bindingComponent, root, 0);
        this.recyclerView = recyclerView;
    }

    // the inflated view is attached to the parent when attachToParent is true
    public static DiscoveryItemRadioBinding inflate( LayoutInflater inflater, ViewGroup parent, boolean attachToParent ) {
        return (DiscoveryItemRadioBinding)inflateInternal( inflater, R.layout.discovery_item_radio, parent, attachToParent, DataBindingUtil.getDefaultComponent() );
    }
}
