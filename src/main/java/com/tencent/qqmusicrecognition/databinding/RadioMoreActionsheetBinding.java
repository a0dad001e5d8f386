/*
 * Abstract binding for an action-sheet layout that exposes a close ImageButton, the root
 * LinearLayout and a MaxHeightRecyclerView list, and holds one ActionSheet2 variable. The subclass
 * sets the item through setVariable and reads it in executeBindings to size and fill the list.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheet2;
import com.tencent.blackkey.frontend.frameworks.actionsheet.MaxHeightRecyclerView;

public abstract class RadioMoreActionsheetBinding extends ViewDataBinding {
  public final ImageButton actionSheetClose;

  public final LinearLayout rootLayout;

  public final MaxHeightRecyclerView actionSheetList;

  /**
   * Assigned only by the subclass's setVariable, and null until then.
   */
  protected ActionSheet2 item;

  protected RadioMoreActionsheetBinding(Object component, View view, int fieldCount,
      ImageButton actionSheetClose, LinearLayout rootLayout, MaxHeightRecyclerView actionSheetList) {
    // Passes 1 because the item variable is the single observable this binding watches, registered
    // as local field 0.
    super(component, view, 1);
    this.actionSheetClose = actionSheetClose;
    this.rootLayout = rootLayout;
    this.actionSheetList = actionSheetList;
  }

  public ActionSheet2 getItem() {
    return this.item;
  }
}
