/*
 * Concrete list-cell binding with a FrameLayout root at slot 0 and the RecyclerView at slot 1,
 * found through the id table in the static block. There are no variables, so setVariable accepts
 * any id, and executeBindings only clears the dirty flag set in the constructor.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusicrecognition.R;

public class PlayerCellListBindingImpl extends PlayerCellListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final FrameLayout mboundView0;

  private long mDirtyFlags = -1L;

  public PlayerCellListBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Two slots: the root and the single view whose id is mapped in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private PlayerCellListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (RecyclerView)bindings[1]);
    // The root is kept in a private field because the base class exposes only the RecyclerView.
    this.mboundView0 = (FrameLayout)bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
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
    // Reports success for any id; nothing is stored and no rebind is requested.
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
    // R.id.recycler_view goes to slot 1, which matches the bindings[1] cast to RecyclerView in the
    // constructor.
    sViewsWithIds.put(R.id.recycler_view, 1);
  }
}
