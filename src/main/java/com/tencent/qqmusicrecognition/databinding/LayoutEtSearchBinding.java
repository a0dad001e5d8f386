/*
 * Exposes the search bar views: the text field, close and exit icons, a frame holding the field,
 * the root ConstraintLayout and a background view. It also offers a static bind for a view that
 * has already been inflated. There are no data variables, so callers wire behaviour onto these
 * references themselves.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.R;

public abstract class LayoutEtSearchBinding extends ViewDataBinding {
  public final EditText etSearch;

  public final ImageView ivCloseSearch;

  public final ImageView ivSearchExit;

  public final FrameLayout layoutSearchParent;

  /**
   * Here the root is a public field set from slot 0, rather than a private field kept by the
   * subclass.
   */
  public final ConstraintLayout rootLayout;

  public final View toolbarBac;

  protected LayoutEtSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, ImageView ivCloseSearch, ImageView ivSearchExit,
      FrameLayout layoutSearchParent, ConstraintLayout rootLayout, View toolbarBac) {
    super(_bindingComponent, _root, 0);
    this.etSearch = etSearch;
    this.ivCloseSearch = ivCloseSearch;
    this.ivSearchExit = ivSearchExit;
    this.layoutSearchParent = layoutSearchParent;
    this.rootLayout = rootLayout;
    this.toolbarBac = toolbarBac;
  }

  /**
   * Builds the binding for an inflated layout_et_search root through the default binding
   * component. The cast assumes the mapper returns this type for that layout id.
   */
  public static LayoutEtSearchBinding bind(View view) {
    return (LayoutEtSearchBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_et_search);
  }
}
