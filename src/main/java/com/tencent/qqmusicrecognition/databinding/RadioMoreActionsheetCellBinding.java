/*
 * Abstract binding for an action-sheet cell that holds one ActionSheetCellItem variable, read
 * through getItem, and has no view fields or registered observables.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheetCellItem;

public abstract class RadioMoreActionsheetCellBinding extends ViewDataBinding {
  protected ActionSheetCellItem item;

  protected RadioMoreActionsheetCellBinding(Object component, View view, int fieldCount) {
    super(component, view, 0);
  }

  public ActionSheetCellItem getItem() {
    return this.item;
  }
}
