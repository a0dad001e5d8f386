/*
 * Binds the permission-guide layout by finding its views once, then giving the button and the root
 * layout rounded backgrounds on each binding pass. mapBindings fills a seven-slot array: tagged
 * views go to slots 0 to 2, and views with ids go to slots 3 to 6 through sViewsWithIds. A single
 * dirty bit, guarded by the instance lock, records that a pass is due. invalidateAll sets the bit
 * and requests a rebind, and executeBindings clears it before applying.
 */
package com.tencent.framework.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.blackkey.frontend.adapters.binding.LayoutBindingAdapters;
import com.tencent.framework.R;

public class TangoPermissionGuideBindingImpl extends TangoPermissionGuideBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  private long dirtyFlags = -1L;

  private final ConstraintLayout rootLayout;

  static {
    sIncludes = null;
    // Id to slot, matching the casts in the private constructor: textView5 becomes description,
    // imageView13 becomes icon, textView14 becomes title and switch1 becomes permissionSwitch.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textView5, 3);
    sViewsWithIds.put(R.id.imageView13, 4);
    sViewsWithIds.put(R.id.textView14, 5);
    sViewsWithIds.put(R.id.switch1, 6);
  }

  public TangoPermissionGuideBindingImpl(
    DataBindingComponent bindingComponent,
    View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private TangoPermissionGuideBindingImpl(
    DataBindingComponent bindingComponent,
    View root,
    Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[2]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.ImageView) bindings[4]
        , (androidx.appcompat.widget.SwitchCompat) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[3]
        );
    // Clears the binding tags once mapBindings has read them. setRootTag then stores this binding
    // on the root view so it can be found from that view.
    this.button.setTag(null);
    this.container.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[1];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    // Reads and clears the bit under the lock, so an invalidateAll during this pass sets the bit
    // again and causes another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    int androidxConstraintlayoutWidgetConstraintLayoutAndroidColorWhite = 0;
    int androidxConstraintlayoutWidgetConstraintLayoutAndroidColorColorAccent = 0;

    if ((dirtyFlags & 0x1L) != 0) {
      androidxConstraintlayoutWidgetConstraintLayoutAndroidColorColorAccent = R.attr.colorAccent;
      androidxConstraintlayoutWidgetConstraintLayoutAndroidColorWhite = R.color.white;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      LayoutBindingAdapters.setRoundBackgroundColor(this.button, androidxConstraintlayoutWidgetConstraintLayoutAndroidColorColorAccent, null, null);
      // The root gets the white color resource with a 4.0f value, while the button gets the accent
      // attribute with nulls for both extra arguments.
      LayoutBindingAdapters.setRoundBackgroundColor(this.rootLayout, androidxConstraintlayoutWidgetConstraintLayoutAndroidColorWhite, 4.0f, null);
    }
  }
}
