/*
 * Concrete title-cell binding with a RelativeLayout root, three children resolved by id, and no
 * variables. Construction maps four slots, passes the children to the base class in its parameter
 * order, keeps the root privately and calls invalidateAll. executeBindings only clears the dirty
 * flag.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.R;

public class PlayerCellTitleBindingImpl extends PlayerCellTitleBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final RelativeLayout mboundView0;

  private long mDirtyFlags = -1L;

  public PlayerCellTitleBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Four slots: the root at 0 plus title_text, more_image and more_text at 1 to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private PlayerCellTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base parameter order, not the slot order: moreImage takes bindings[2],
    // moreText takes bindings[3] and titleText takes bindings[1].
    super(bindingComponent, root, 0, (ImageView)bindings[2], (TextView)bindings[3], (TextView)bindings[1]);
    this.mboundView0 = (RelativeLayout)bindings[0];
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
    // These slot numbers are the indexes the constructor casts from, so renumbering an entry means
    // updating the matching cast.
    sViewsWithIds.put(R.id.title_text, 1);
    sViewsWithIds.put(R.id.more_image, 2);
    sViewsWithIds.put(R.id.more_text, 3);
  }
}
