/*
 * Concrete binding for a layout whose root is a LinearLayout and which has no variables or binding
 * expressions. The constructor maps one view slot, clears the root's tag and marks the binding
 * dirty. executeBindings then only clears the dirty flag, so a rebind never changes any view.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutNoNetworkBindingImpl extends LayoutNoNetworkBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds = null;

  private final LinearLayout mboundView0;

  /**
   * Starts at -1 so every bit counts as dirty until the constructor's invalidateAll replaces it
   * with the single flag 0x1.
   */
  private long mDirtyFlags = -1L;

  public LayoutNoNetworkBindingImpl(DataBindingComponent bindingComponent, View root) {
    // An array of size 1 holds only the root at index 0; sViewsWithIds is null, so no child view
    // is looked up by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private LayoutNoNetworkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (LinearLayout)bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // Assigning 1 replaces any earlier value. hasPendingBindings then reports true until
      // executeBindings resets the flag to 0.
      this.mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true;
      return false;
    } 
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    return true;
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
    } 
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  static {
    sIncludes = null;
  }
}
