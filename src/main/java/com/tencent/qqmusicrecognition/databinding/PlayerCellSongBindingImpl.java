/*
 * Concrete song-cell binding with a ConstraintLayout root, five children found by id, and no
 * variables or expressions. The constructor takes the six-slot array from mapBindings, casts the
 * children into the base-class fields, keeps the root privately and marks the binding dirty.
 * executeBindings only clears that flag, so the views keep whatever the layout or a caller set.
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

public class PlayerCellSongBindingImpl extends PlayerCellSongBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public PlayerCellSongBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Six slots: the root at 0 and the five ids from the static block at 1 to 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private PlayerCellSongBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots run against argument order: btnSongLike is btn_song_like at 5, tvSongTitle is
    // tv_song_title at 3, and tvSongSubTitle is tv_song_sub_title at 4.
    super(bindingComponent, root, 0, (ImageView)bindings[5], (ImageView)bindings[2], (RoundedRelativeLayout)bindings[1], (TextView)bindings[4], (TextView)bindings[3]);
    // Slot 0 is the root, which has no public field in the base class, so it is held in this
    // private field.
    this.mboundView0 = (ConstraintLayout)bindings[0];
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
    // Accepts any id and ignores the value; with no variables there is nothing to store or rebind.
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
    sViewsWithIds.put(R.id.layout_album_cover, 1);
    // img_song_cover at slot 2 becomes imgSongCover, and layout_album_cover at slot 1 becomes the
    // RoundedRelativeLayout albumCoverLayout.
    sViewsWithIds.put(R.id.img_song_cover, 2);
    sViewsWithIds.put(R.id.tv_song_title, 3);
    sViewsWithIds.put(R.id.tv_song_sub_title, 4);
    sViewsWithIds.put(R.id.btn_song_like, 5);
  }
}
