/*
 * Abstract binding base for a layout that has no public view fields and no variables; the subclass
 * supplies the root view and the binding logic.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutNoNetworkBinding extends ViewDataBinding {
  protected LayoutNoNetworkBinding(Object component, View view, int fieldCount) {
    super(component, view, 0);
  }
}
