/*
 * Declares the view handles for the text permission-guide layout: a button, an outer container, an
 * inner text container and two text views. inflate asks data binding to inflate the layout with
 * the default component, and the Impl subclass does the view wiring.
 */
package com.tencent.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.framework.R;

public abstract class TangoPermissionTextGuideBinding extends ViewDataBinding {
  public final Button button;
  public final LinearLayout container;
  public final LinearLayout textContainer;
  public final TextView text;
  public final TextView description;

  protected TangoPermissionTextGuideBinding(Object bindingComponent, View root, int localFieldCount,
      Button button, LinearLayout container, LinearLayout textContainer, TextView text,
      TextView description) {
    super(bindingComponent, root, 0);
    this.button = button;
    this.container = container;
    this.textContainer = textContainer;
    this.text = text;
    this.description = description;
  }

  /**
   * root gives the layout params, and the view is attached to it when attachToRoot is set.
   */
  public static TangoPermissionTextGuideBinding inflate(
    LayoutInflater inflater,
    ViewGroup root,
    boolean attachToRoot) {
    DataBindingComponent bindingComponent = DataBindingUtil.getDefaultComponent();
    // The cast holds because FrameworkDataBinderMapper builds TangoPermissionTextGuideBindingImpl
    // for this layout when the root tag is layout/tango_permission_text_guide_0.
    return (TangoPermissionTextGuideBinding)inflateInternal(inflater, R.layout.tango_permission_text_guide, root, attachToRoot, bindingComponent);
  }

}
