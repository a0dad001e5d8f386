/*
 * Declares the view handles for the permission-guide layout: a button, the outer container, an
 * icon, a switch and two text views. inflate asks data binding to inflate the layout and build its
 * binding, and the Impl subclass does the view wiring.
 */
package com.tencent.framework.databinding;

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

import com.tencent.framework.R;

public abstract class TangoPermissionGuideBinding extends ViewDataBinding {
  public final Button button;
  public final LinearLayout container;
  public final ImageView icon;
  public final SwitchCompat permissionSwitch;
  public final TextView title;
  public final TextView description;

  protected TangoPermissionGuideBinding(Object bindingComponent, View root, int localFieldCount,
      Button button,
      LinearLayout container, ImageView icon, SwitchCompat permissionSwitch, TextView title,
      TextView description) {
    super(bindingComponent, root, 0);
    this.button = button;
    this.container = container;
    this.icon = icon;
    this.permissionSwitch = permissionSwitch;
    this.title = title;
    this.description = description;
  }

  /**
   * root gives the layout params, and the view is attached to it when attachToRoot is set.
   */
  public static TangoPermissionGuideBinding inflate(
    LayoutInflater inflater,
    ViewGroup root,
    boolean attachToRoot) {
    // The cast holds because FrameworkDataBinderMapper builds TangoPermissionGuideBindingImpl for
    // this layout when the root tag matches.
    DataBindingComponent bindingComponent = DataBindingUtil.getDefaultComponent();
    return (TangoPermissionGuideBinding)inflateInternal(inflater, R.layout.tango_permission_guide, root, attachToRoot, bindingComponent);
  }
}
