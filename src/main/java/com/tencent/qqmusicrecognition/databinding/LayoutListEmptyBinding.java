/*
 * Holds the empty-list placeholder's image and hint text so callers can set them directly.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutListEmptyBinding extends ViewDataBinding {
  public final ImageView ivEmpty;

  public final TextView tvEmptyHint;

  protected LayoutListEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivEmpty, TextView tvEmptyHint) {
    super(_bindingComponent, _root, 0);
    this.ivEmpty = ivEmpty;
    this.tvEmptyHint = tvEmptyHint;
  }
}
