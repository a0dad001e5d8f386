/*
 * Concrete action-sheet binding that keeps the list in step with one ActionSheet2 item.
 * setVariable stores the item, registers it as observable field 0 and sets dirty bit 0x1; a
 * general property change on that item also sets 0x1 through onFieldChange. invalidateAll sets bit
 * 0x2. executeBindings takes and clears the flags under the lock, and if either bit is set it
 * applies the item's maxHeight to the list and binds the item through BindingAdapters.bindList.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheet2;
import com.tencent.blackkey.frontend.frameworks.actionsheet.MaxHeightRecyclerView;
import com.tencent.blackkey.frontend.frameworks.binding.BindingAdapters;
import com.tencent.qqmusicrecognition.BR;
import com.tencent.qqmusicrecognition.R;

public class RadioMoreActionsheetBindingImpl extends RadioMoreActionsheetBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  /**
   * Bit 0x1 means the item changed and bit 0x2 means a full invalidate; the starting value of -1
   * sets both.
   */
  private long mDirtyFlags = -1L;

  public RadioMoreActionsheetBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Three slots: 0 is the root LinearLayout, 1 is the list and 2 is the close button. Only the
    // close button is found by id; the other two are found through their layout tags, which the
    // constructor then clears.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private RadioMoreActionsheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (ImageButton)bindings[2], (LinearLayout)bindings[0], (MaxHeightRecyclerView)bindings[1]);
    this.rootLayout.setTag(null);
    // The list is the target of bindings in executeBindings, so like the root it was located by
    // tag, and that tag is cleared here.
    this.actionSheetList.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // Uses 0x2 rather than 0x1, so a full invalidate is kept apart from an item change;
      // executeBindings treats either as dirty through the 0x3 mask.
      this.mDirtyFlags = 2L;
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
    boolean variableSet = true;
    if (BR.item == variableId) {
      ActionSheet2 item = (ActionSheet2)variable;
      // Moves the observer from any previous item to this one as local field 0, so later changes
      // to the item reach onFieldChange with localFieldId 0.
      updateRegistration(0, item);
      this.item = item;
      synchronized (this) {
        // The OR keeps a pending 0x2 from invalidateAll, so it is not lost when the item is set
        // before the next rebind.
        this.mDirtyFlags |= 0x1L;
      } 
      notifyPropertyChanged(BR.item);
      // Asks the framework to schedule executeBindings instead of binding immediately.
      super.requestRebind();
    } else {
      variableSet = false;
    } 
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        // Local field 0 is the item registered in setVariable; any other local id reports no
        // change.
        return onChangeItem(fieldId);
    } 
    return false;
  }

  private boolean onChangeItem(int fieldId) {
    // fieldId 0 is the data binding id meaning any property changed. Only that id marks the item
    // dirty; a change reported for any other specific property returns false and causes no rebind.
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x1L;
        return true;
      } 
    } 
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0L;
    synchronized (this) {
      // Reading and zeroing the flags together under the lock means a change arriving during
      // binding sets a fresh flag instead of being wiped out.
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    ActionSheet2 item = this.item;
    int itemMaxHeight = 0;
    // Example: after setVariable alone the flags are 0x1, and 0x1 & 0x3 is nonzero, so the list is
    // updated. A later call with no new change sees 0 and leaves the list alone.
    long itemDirty = dirtyFlags & 0x3L;
    // With a null item, itemMaxHeight stays 0, and the list still receives setMaxHeight(0) and a
    // bindList call with null.
    if (itemDirty != 0L && 
      item != null) {
      itemMaxHeight = item.maxHeight;
    } 
    if (itemDirty != 0L) {
      this.actionSheetList.setMaxHeight(itemMaxHeight);
      // Runs after setMaxHeight, so the list already has its height limit when the item's content
      // is bound to it.
      BindingAdapters.bindList(this.actionSheetList, item, false, true);
    } 
  }

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 2 matches the bindings[2] cast to ImageButton for actionSheetClose.
    sViewsWithIds.put(R.id.actionsheet_close, 2);
  }
}
