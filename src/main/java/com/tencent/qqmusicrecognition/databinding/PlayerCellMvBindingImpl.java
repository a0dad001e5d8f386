/*
 * Concrete MV-cell binding with a ConstraintLayout root, five child views resolved by id, and no
 * variables or expressions. The constructor reads the six-slot array from mapBindings, hands the
 * children to the base class and keeps the root in a private field. It then calls invalidateAll,
 * and executeBindings only resets the dirty flag, so rebinding never touches the views.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

public class PlayerCellMvBindingImpl extends PlayerCellMvBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public PlayerCellMvBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Six slots: the root at 0 plus the five ids registered in the static block at 1 to 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private PlayerCellMvBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow the slot numbers: iv_album_cover is 2, tv_duration 3 and tv_count 4, so
    // tvCount takes bindings[4] and tvDuration takes bindings[3].
    super(bindingComponent, root, 0, (ImageView)bindings[2], (RoundedRelativeLayout)bindings[1], (TextView)bindings[4], (TextView)bindings[3], (TextView)bindings[5]);
    this.mboundView0 = (ConstraintLayout)bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // invalidateAll runs last, so the flag is set and a rebind is requested only after every field
    // has been assigned.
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
      // Only a nonzero flag counts as pending, and executeBindings is the only method that sets it
      // back to 0.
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
    // layout_album_cover sits at slot 1 and is cast to RoundedRelativeLayout for albumCoverLayout,
    // while iv_album_cover at slot 2 becomes ivAlbumCover.
    sViewsWithIds.put(R.id.layout_album_cover, 1);
    sViewsWithIds.put(R.id.iv_album_cover, 2);
    sViewsWithIds.put(R.id.tv_duration, 3);
    sViewsWithIds.put(R.id.tv_count, 4);
    sViewsWithIds.put(R.id.tv_song_name, 5);
  }
}
