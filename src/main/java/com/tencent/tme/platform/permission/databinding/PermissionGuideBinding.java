/*
 * Declares the binding for the permission_guide layout, with final references to its root
 * LinearLayout, an image, a switch, two text views and a button, and a static inflate that hands
 * creation to the data-binding runtime. The concrete PermissionGuideBindingImpl locates each view
 * and passes it to the protected constructor, so the fields are set once and never reassigned.
 */
package com.tencent.tme.platform.permission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.tme.platform.permission.R;

public abstract class PermissionGuideBinding extends ViewDataBinding {
    public final Button button;
    public final LinearLayout rootLayout;
    public final ImageView imageView;
    public final SwitchCompat switch1;
    public final TextView descriptionText;
    public final TextView textView5;

    /**
     * Stores the views in the order the subclass found them; the super call registers zero
     * observed fields, as the layout observes none.
     */
    protected PermissionGuideBinding(Object obj, View view, int localFieldCount, Button button, LinearLayout rootLayout, ImageView imageView, SwitchCompat switch1, TextView descriptionText, TextView textView5) {
        super(obj, view, 0);
        this.button = button;
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.switch1 = switch1;
        this.descriptionText = descriptionText;
        this.textView5 = textView5;
    }

    /**
     * Inflates permission_guide with the default binding component. The inflated view uses the
     * given parent for layout params and is attached to it when the flag is set.
     */
    public static PermissionGuideBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        DataBindingComponent bindingComponent = DataBindingUtil.getDefaultComponent();
        return (PermissionGuideBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.permission_guide, viewGroup, z, bindingComponent);
    }
}
