/*
 * Holds the four views of the discovery scout item layout: the root itemRoot, titleText,
 * arrowRight and recyclerView. inflate builds that layout as this binding type, which has no
 * variables.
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
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusicrecognition.R;

public abstract class DiscoveryItemScoutBinding extends ViewDataBinding {

    public final ImageView arrowRight;
    public final ConstraintLayout itemRoot;
    public final RecyclerView recyclerView;
    public final TextView titleText;

    /**
     * The implementation's casts are passed in this parameter order, so reordering the parameters
     * would assign views to the wrong fields.
     */
    protected DiscoveryItemScoutBinding(Object bindingComponent, View root
            , int fieldCount , ImageView arrowRight
            , ConstraintLayout itemRoot
            , RecyclerView recyclerView
            , TextView titleText
            ) {
        // fieldCount is ignored; 0 is passed so no observable fields are tracked.
        super(bindingComponent, root, 0);
        this.arrowRight = arrowRight;
        this.itemRoot = itemRoot;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
    }

    // the inflated view is attached to the parent when attachToParent is true
    public static DiscoveryItemScoutBinding inflate( LayoutInflater inflater, ViewGroup parent, boolean attachToParent ) {
        return (DiscoveryItemScoutBinding)inflateInternal( inflater, R.layout.discovery_item_scout, parent, attachToParent, DataBindingUtil.getDefaultComponent() );
    }
}
