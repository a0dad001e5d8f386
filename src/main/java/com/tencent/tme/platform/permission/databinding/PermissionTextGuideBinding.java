/*
 * Declares the binding for the permission_text_guide layout, holding its root and a second
 * LinearLayout, two text views and a button as final fields set once by the protected constructor.
 * The static inflate passes the layout id to the data-binding runtime, which builds the concrete
 * subclass that locates these views and hands them up.
 */
package com.tencent.tme.platform.permission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.tme.platform.permission.R;

public abstract class PermissionTextGuideBinding extends ViewDataBinding {
    public final Button button;
    public final LinearLayout rootLayout;
    public final LinearLayout imageLayout;
    public final TextView text;
    public final TextView textView5;

    /**
     * Stores the views in the order the subclass found them; the super call registers zero
     * observed fields.
     */
    protected PermissionTextGuideBinding(Object obj, View view, int localFieldCount, Button button, LinearLayout rootLayout, LinearLayout imageLayout, TextView text, TextView textView5) {
        super(obj, view, 0);
        this.button = button;
        this.rootLayout = rootLayout;
        this.imageLayout = imageLayout;
        this.text = text;
        this.textView5 = textView5;
    }

    /**
     * Inflates permission_text_guide with the default binding component. The given parent supplies
     * layout params, and the view is attached to it when requested.
     */
    public static PermissionTextGuideBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        DataBindingComponent bindingComponent = DataBindingUtil.getDefaultComponent();
        return (PermissionTextGuideBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.permission_text_guide, viewGroup, z, bindingComponent);
    }
}
