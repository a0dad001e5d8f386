/*
 * Concrete header binding that resolves its seven views through the id-to-slot table in the static
 * block and has no variables or expressions. The constructor gets the slot array from mapBindings
 * and casts each slot into the matching base-class field. It then marks the binding dirty, and
 * executeBindings only clears that flag.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bribetro.ui.MultiLyricView;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.widget.InnerMarqueeScrollTextView;

public class PlayerCellHeaderBindingImpl extends PlayerCellHeaderBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  public PlayerCellHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Seven slots: index 0 is the root, and indexes 1 to 6 are the children registered in
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private PlayerCellHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot to field: 0 rootLayout, 1 albumCover, 2 title, 3 subtitle, 4 noSourceSign, 5
    // likeButton, 6 multiLyric. So title comes from bindings[2] even though subtitle precedes it
    // in the argument order.
    super(bindingComponent, root, 0, (ImageView)bindings[1], (ConstraintLayout)bindings[0], (Button)bindings[5], (MultiLyricView)bindings[6], (ImageView)bindings[4], (InnerMarqueeScrollTextView)bindings[3], (InnerMarqueeScrollTextView)bindings[2]);
    // The root is held in the public rootLayout field, so its tag is cleared through that field
    // and no separate root field is kept.
    this.rootLayout.setTag(null);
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
    // Each entry maps a view id to its index in the bindings array. Changing a slot number here
    // requires the same change to the matching cast in the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.album_cover, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.subtitle, 3);
    sViewsWithIds.put(R.id.no_source_sign, 4);
    sViewsWithIds.put(R.id.like_button, 5);
    sViewsWithIds.put(R.id.multi_lyric, 6);
  }
}
