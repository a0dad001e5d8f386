/*
 * Concrete operation-cell binding with a FrameLayout root and one ImageView child resolved by id.
 * It has no variables, so setVariable accepts any id without storing anything. executeBindings
 * only clears the flag that invalidateAll sets.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.R;

public class PlayerCellOperationBindingImpl extends PlayerCellOperationBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final FrameLayout mboundView0;

  private long mDirtyFlags = -1L;

  public PlayerCellOperationBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Two slots: the root at 0 and play_button at 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private PlayerCellOperationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView)bindings[1]);
    this.mboundView0 = (FrameLayout)bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // Assigning 1 replaces any earlier value; there is only one flag, so no other bits need to
      // be kept.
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
    sViewsWithIds = new SparseIntArray();
    // Slot 1 must match the bindings[1] cast to ImageView in the constructor.
    sViewsWithIds.put(R.id.play_button, 1);
  }
}
