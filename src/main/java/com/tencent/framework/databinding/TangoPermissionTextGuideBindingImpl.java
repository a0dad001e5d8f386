/*
 * Binds the text permission-guide layout by finding its views once, then giving the button, the
 * inner text container and the root layout rounded backgrounds on each binding pass. mapBindings
 * fills six slots: tagged views go to slots 0 to 3, and the two id-only text views go to slots 4
 * and 5. The single dirty bit works as in the other guide binding: invalidateAll sets it, and
 * executeBindings reads and clears it under the lock.
 */
package com.tencent.framework.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.blackkey.frontend.adapters.binding.LayoutBindingAdapters;
import com.tencent.framework.R;

public class TangoPermissionTextGuideBindingImpl extends TangoPermissionTextGuideBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  private long dirtyFlags = -1L;
  private final ConstraintLayout rootLayout;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 4 becomes description and slot 5 becomes text in the private constructor.
    sViewsWithIds.put(R.id.textView5, 4);
    sViewsWithIds.put(R.id.text, 5);
  }

  public TangoPermissionTextGuideBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private TangoPermissionTextGuideBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[3]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        );
    // Drops the tags on the four bound views after mapping; the root tag then points at this
    // binding.
    this.button.setTag(null);
    this.container.setTag(null);
    this.textContainer.setTag(null);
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
      // The text container gets a hex color string rather than a resource id, with the same 4.0f
      // value as the root.
      LayoutBindingAdapters.setRoundBackgroundColor(this.textContainer, "#F7F7F7", 4.0f, null);
      LayoutBindingAdapters.setRoundBackgroundColor(this.rootLayout, androidxConstraintlayoutWidgetConstraintLayoutAndroidColorWhite, 4.0f, null);
    }
  }
}
